/*
 * Holds a nullable email and password, with data-class value equality and copy.
 */
package com.evvaza.zenbly.models

data class LoginRequest(val email: String?, val password: String?)
