/*
 * Request wrapping a single mutable, nullable mobile string.
 */
package com.evvaza.zenbly.models

data class ContactRequest(var mobile: String?)
