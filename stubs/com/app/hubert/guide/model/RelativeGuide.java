// Stand-in for NewbieGuide (com.app.hubert.guide.model.RelativeGuide): a guide view placed beside a
// highlight. The app passes none.
package com.app.hubert.guide.model;

public class RelativeGuide {
}
