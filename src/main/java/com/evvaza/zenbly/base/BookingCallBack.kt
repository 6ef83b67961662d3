/*
 * Reports an add tap on a pack with its id, model, click label and list position.
 */
package com.evvaza.zenbly.base

import com.evvaza.zenbly.models.packsandplans.PacksModel

interface BookingCallBack {
    fun onAddClick(id: Int, Packs: PacksModel, clicked: String, positon: Int)
}
