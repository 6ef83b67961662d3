/*
 * Request carrying one nullable bio string, compared by value as a data class.
 */
package com.evvaza.zenbly.models

data class EditDescriptionRequest(val bio: String?)
