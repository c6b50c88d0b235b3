/*
 * Turns key(index, item) into an index-only lookup over items.
 */
package com.pelletra.app.feature.earn

internal class OfferwallItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
