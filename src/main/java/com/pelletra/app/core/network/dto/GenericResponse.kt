package com.pelletra.app.core.network.dto

// generic { success, message } envelope
data class GenericResponse(
  val success: Boolean = false,
  val message: String? = null,
)
