/*
 * Sends block and unblock requests and fetches the blocked list through the Block API. Each call
 * passes an empty block, so results reach the caller only through the inherited CallBack.
 */
package com.evvaza.zenbly.network.endpoints

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.BlockRequest
import com.evvaza.zenbly.network.APIClient
import com.evvaza.zenbly.network.APIs
import com.evvaza.zenbly.network.WebInterface

class BlockManager(
        baseActivity: BaseActivity? = null,
        callBack: CallBack? = null
) : WebInterface(baseActivity, callBack) {

    fun blockorUnblockmember(member_id:Int?) {
        val call = APIClient.retrofit?.create(APIs.Block::class.java)
                ?.blockorUnblockmember(BlockRequest(member_id?:0))
        // When APIClient.retrofit is null, call is null, nothing is sent and no callback fires.
        call?.enqueue(ZenblyCallback() {  })
    }

    fun getBlockedlist() {
        val call = APIClient.retrofit?.create(APIs.Block::class.java)?.getBlockedlist()
        call?.enqueue(ZenblyCallback(){  })
    }
}
