/*
 * Holds a single nullable group class name as a value type.
 */
package com.evvaza.zenbly.models.user

data class GroupclassModel(val name: String?) {

}
