/*
 * Lays out a toolbar panel along the bottom of the screen and three page buttons, sized from the
 * screen width and height, then scales each button's text by the screen-width factor. Each view's
 * width or height is set before the line that centres or aligns it, because those lines read the
 * size back.
 */
package b4a.btrelay.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.TextViewWrapper;

public class LS_main{

public static void LS_general(java.util.HashMap<String, anywheresoftware.b4a.objects.ViewWrapper<?>> views, int width, int height, float scale) {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
    // Text size factor for the current screen width
    String scalex=BA.NumberToString(width*1d/(320d*scale));
views.get("pnltoolbox").setHeight((int)(0.1*height));
views.get("pnltoolbox").setWidth((int)(1.0*width));
views.get("pnltoolbox").setLeft((int)(0.5*width-views.get("pnltoolbox").getWidth()/2));
// Top is the height minus two halves of the panel height, so the panel sits flush with the bottom.
// For height 800 the panel is 80 px tall and its top is 720.
views.get("pnltoolbox").setTop((int)(1.0*height-views.get("pnltoolbox").getHeight()/2.0-views.get("pnltoolbox").getHeight()/2));

views.get("btnpage1").setHeight(views.get("pnltoolbox").getHeight());
// Three buttons each 0.3266 of the width leave two small gaps. For width 1000 each button is 326
// px wide, and the lefts are 0, 500 - 163 = 337 and 1000 - 326 = 674.
views.get("btnpage1").setWidth((int)(0.32659999999999995*width));
views.get("btnpage1").setLeft((int)(0.0*width));
views.get("btnpage1").setTop(0);
((TextViewWrapper)views.get("btnpage1")).setTextSize((float)(((TextViewWrapper)views.get("btnpage1")).getTextSize()*Double.parseDouble(scalex)));

views.get("btnpage2").setHeight(views.get("pnltoolbox").getHeight());
views.get("btnpage2").setWidth((int)(0.32659999999999995*width));
views.get("btnpage2").setLeft((int)(0.5*width-views.get("btnpage2").getWidth()/2));
views.get("btnpage2").setTop(0);
((TextViewWrapper)views.get("btnpage2")).setTextSize((float)(((TextViewWrapper)views.get("btnpage2")).getTextSize()*Double.parseDouble(scalex)));

views.get("btnpage3").setHeight(views.get("pnltoolbox").getHeight());
views.get("btnpage3").setWidth((int)(0.32659999999999995*width));
views.get("btnpage3").setLeft((int)(1.0*width-views.get("btnpage3").getWidth()));
views.get("btnpage3").setTop(0);
((TextViewWrapper)views.get("btnpage3")).setTextSize((float)(((TextViewWrapper)views.get("btnpage3")).getTextSize()*Double.parseDouble(scalex)));

}
}
