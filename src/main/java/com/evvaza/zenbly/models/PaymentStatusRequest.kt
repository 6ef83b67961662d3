/*
 * Request body that carries only a nullable payment reference number.
 */
package com.evvaza.zenbly.models

data class PaymentStatusRequest(val reference_number: String?)
