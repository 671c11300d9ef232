/*
 * Hands the video player the library's texture render view factory.
 */
package com.ralmedex.chahotvest.view.render

import xyz.doikki.videoplayer.render.RenderViewFactory
import xyz.doikki.videoplayer.render.TextureRenderViewFactory

object RenderViewFactoryProvider {
    fun create(): RenderViewFactory = TextureRenderViewFactory.create()
}
