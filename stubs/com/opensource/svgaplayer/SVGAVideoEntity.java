// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer.SVGAVideoEntity): the parsed
// animation; the stand-in keeps no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    SVGAVideoEntity() {
    }
}
