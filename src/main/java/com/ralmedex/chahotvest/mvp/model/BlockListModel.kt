/*
 * Serves the block list with two requests: one reads the blocked entries for a BlockListRequest,
 * and the other sends a CancelBlockRequest to lift a block. Both turn their request into a body
 * through EntityUtils and return Observables the caller must subscribe to.
 */
package com.ralmedex.chahotvest.mvp.model

import com.ralmedex.chahotvest.bean.BlockListInfoBean
import com.ralmedex.chahotvest.bean.HttpResult
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.mvp.contract.BlockListContract
import com.ralmedex.chahotvest.request.BlockListRequest
import com.ralmedex.chahotvest.request.CancelBlockRequest
import com.ralmedex.chahotvest.translate.ApiClient
import com.ralmedex.chahotvest.translate.ApiService
import com.priroria.baselibs.mvp.BaseModel
import com.priroria.baselibs.rom.EntityUtils
import io.reactivex.Observable

class BlockListModel : BaseModel(), BlockListContract.Model {

    override fun getBlockList(request: BlockListRequest): Observable<HttpResult<List<BlockListInfoBean>>> {
        return ApiClient.getService<ApiService>().getBlockList(AppConstants.blockListPath(),EntityUtils.entityToBody(request))
    }

    /**
     * This model keeps no state, so no held list is updated here; the caller receives only the
     * Boolean result.
     */
    override fun cancelBlock(request: CancelBlockRequest): Observable<HttpResult<Boolean>> {
        return ApiClient.getService<ApiService>().cancelBlock(AppConstants.cancelBlockPath(),EntityUtils.entityToBody(request))

    }

}
