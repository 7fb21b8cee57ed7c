/*
 * Places a centred square logo, three full-width text labels and a row of three equal buttons as
 * fractions of the screen, then scales the text of the labels and buttons by the screen-width
 * factor. Most positions give the centre point, so each line subtracts half of the view's size,
 * and that size must already be set. The text factor multiplies the size each view holds when this
 * runs.
 */
package b4a.btrelay.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.TextViewWrapper;

public class LS_page1{

public static void LS_general(java.util.HashMap<String, anywheresoftware.b4a.objects.ViewWrapper<?>> views, int width, int height, float scale) {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
    // Text size factor for the current screen width
    String scalex=BA.NumberToString(width*1d/(320d*scale));
views.get("imageviewlogo").setHeight((int)(0.3*height));
// The width copies the height just set, which keeps the logo square. For height 800 the logo is
// 240 by 240, with its top at 320 - 120 = 200.
views.get("imageviewlogo").setWidth(views.get("imageviewlogo").getHeight());
views.get("imageviewlogo").setLeft((int)(0.5*width-views.get("imageviewlogo").getWidth()/2));
views.get("imageviewlogo").setTop((int)(0.4*height-views.get("imageviewlogo").getHeight()/2));

// The heights of the text labels are not set here, so their vertical centring uses whatever height
// each view already has.
views.get("labeltitle").setWidth((int)(1.0*width));
views.get("labeltitle").setLeft((int)(0.5*width-views.get("labeltitle").getWidth()/2));
views.get("labeltitle").setTop((int)(0.1*height-views.get("labeltitle").getHeight()/2));
((TextViewWrapper)views.get("labeltitle")).setTextSize((float)(((TextViewWrapper)views.get("labeltitle")).getTextSize()*Double.parseDouble(scalex)));

views.get("labelprg").setWidth((int)(1.0*width));
views.get("labelprg").setLeft((int)(0.5*width-views.get("labelprg").getWidth()/2));
views.get("labelprg").setTop((int)(0.18*height-views.get("labelprg").getHeight()/2));
((TextViewWrapper)views.get("labelprg")).setTextSize((float)(((TextViewWrapper)views.get("labelprg")).getTextSize()*Double.parseDouble(scalex)));

views.get("labelweb").setWidth((int)(1.0*width));
views.get("labelweb").setLeft((int)(0.5*width-views.get("labelweb").getWidth()/2));
// This label is centred at 61% of the height, just under the logo. The logo ends at 440 for height
// 800, and this label's centre is at 488.
views.get("labelweb").setTop((int)(0.61*height-views.get("labelweb").getHeight()/2));
((TextViewWrapper)views.get("labelweb")).setTextSize((float)(((TextViewWrapper)views.get("labelweb")).getTextSize()*Double.parseDouble(scalex)));

views.get("buttonscan").setWidth((int)(0.3*width));
views.get("buttonscan").setHeight((int)(0.1*height));
// The three buttons are centred at 0.18, 0.5 and 0.82 of the width and all at 75% of the height.
// For width 1000 they span 30-330, 350-650 and 670-970, which leaves 20 px gaps and 30 px margins.
views.get("buttonscan").setLeft((int)(0.18*width-views.get("buttonscan").getWidth()/2));
views.get("buttonscan").setTop((int)(0.75*height-views.get("buttonscan").getHeight()/2));
((TextViewWrapper)views.get("buttonscan")).setTextSize((float)(((TextViewWrapper)views.get("buttonscan")).getTextSize()*Double.parseDouble(scalex)));

views.get("buttonpair").setWidth((int)(0.3*width));
views.get("buttonpair").setHeight((int)(0.1*height));
views.get("buttonpair").setLeft((int)(0.5*width-views.get("buttonpair").getWidth()/2));
views.get("buttonpair").setTop((int)(0.75*height-views.get("buttonpair").getHeight()/2));
((TextViewWrapper)views.get("buttonpair")).setTextSize((float)(((TextViewWrapper)views.get("buttonpair")).getTextSize()*Double.parseDouble(scalex)));

views.get("buttondisconnect").setWidth((int)(0.3*width));
views.get("buttondisconnect").setHeight((int)(0.1*height));
views.get("buttondisconnect").setLeft((int)(0.82*width-views.get("buttondisconnect").getWidth()/2));
views.get("buttondisconnect").setTop((int)(0.75*height-views.get("buttondisconnect").getHeight()/2));
((TextViewWrapper)views.get("buttondisconnect")).setTextSize((float)(((TextViewWrapper)views.get("buttondisconnect")).getTextSize()*Double.parseDouble(scalex)));

}
}
