// Stand-in for NewbieGuide (com.app.hubert.guide.model.HighLight).
package com.app.hubert.guide.model;

public interface HighLight {
    enum Shape {
        CIRCLE, ROUND_RECTANGLE
    }
}
