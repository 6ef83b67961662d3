/*
 * Declares an empty class with no properties, so instances carry no data.
 */
package com.evvaza.zenbly.models.user

class Activeplan
