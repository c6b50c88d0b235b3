/*
 * Wraps the news list; an absent news key yields an empty list.
 */
package com.pelletra.app.core.network.dto

data class NewsResponse(val news: List<NewsDto> = emptyList())
