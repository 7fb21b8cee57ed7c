/*
 * Fills the screen with a panel and stacks four rows on it. Each row has a square label at the
 * left, a text label to its right, and a shorter label over the top third of that text label.
 * Sizes come from two derived values, the side of the square and the width of the text, which are
 * held as strings and parsed back to doubles at each use. The text labels of each row copy the top
 * of their square, so the square's top must be set first.
 */
package b4a.btrelay.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.TextViewWrapper;

public class LS_page2{

public static void LS_general(java.util.HashMap<String, anywheresoftware.b4a.objects.ViewWrapper<?>> views, int width, int height, float scale) {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
    // Text size factor for the current screen width
    String scalex=BA.NumberToString(width*1d/(320d*scale));
views.get("panel1").setLeft((int)(0.0*width));
views.get("panel1").setTop((int)(0.0*height));
views.get("panel1").setWidth((int)(1.0*width));
views.get("panel1").setHeight((int)(1.0*height));

// Side of the square labels and width of the text labels beside them
String boxsize = BA.NumberToString(0.2*height);
// For width 480 and height 800, boxsize is 160 and labelwidth is 480 - 200 = 280. The text labels
// run from 0.04*width + boxsize to 1.04*width - 0.05*height, so they stay within the screen only
// while the width is at most 1.25 times the height.
String labelwidth = BA.NumberToString(1.0*width-0.25*height);

views.get("labelr1").setHeight((int)(Double.parseDouble(boxsize)));
views.get("labelr1").setWidth((int)(Double.parseDouble(boxsize)));
views.get("labelr1").setLeft((int)(0.02*width));
// Row n (1 to 4) has its top at 0.02*n*height plus n-1 squares, so the rows are separated by 2% of
// the height. For height 800 the tops are 16, 192, 368 and 544.
views.get("labelr1").setTop((int)(0.02*height));

views.get("label1").setHeight((int)(Double.parseDouble(boxsize)));
views.get("label1").setWidth((int)(Double.parseDouble(labelwidth)));
views.get("label1").setLeft((int)(0.04*width+(Double.parseDouble(boxsize))));
// This reads back the top of labelr1, so it must stay after the line that sets that top.
views.get("label1").setTop((views.get("labelr1").getTop()));
((TextViewWrapper)views.get("label1")).setTextSize((float)(((TextViewWrapper)views.get("label1")).getTextSize()*Double.parseDouble(scalex)));


// This label is a third of the square's height and has the same left, width and top as label1, so
// it covers label1's top third. For boxsize 160 it is 53 px tall.
views.get("label1tm").setHeight((int)((Double.parseDouble(boxsize))/3));
views.get("label1tm").setWidth((int)((Double.parseDouble(labelwidth))));
views.get("label1tm").setLeft((int)(0.04*width+(Double.parseDouble(boxsize))));
views.get("label1tm").setTop((views.get("labelr1").getTop()));
((TextViewWrapper)views.get("label1tm")).setTextSize((float)(((TextViewWrapper)views.get("label1tm")).getTextSize()*Double.parseDouble(scalex)));


views.get("labelr2").setHeight((int)(Double.parseDouble(boxsize)));
views.get("labelr2").setWidth((int)(Double.parseDouble(boxsize)));
views.get("labelr2").setLeft((int)(0.02*width));
// Row 2 starts one square plus 4% of the height down, which leaves a gap of 2% of the height under
// the square of row 1.
views.get("labelr2").setTop((int)(0.04*height+1.0*(Double.parseDouble(boxsize))));

views.get("label2").setHeight((int)(Double.parseDouble(boxsize)));
views.get("label2").setWidth((int)(Double.parseDouble(labelwidth)));
views.get("label2").setLeft((int)(0.04*width+(Double.parseDouble(boxsize))));
views.get("label2").setTop((views.get("labelr2").getTop()));
((TextViewWrapper)views.get("label2")).setTextSize((float)(((TextViewWrapper)views.get("label2")).getTextSize()*Double.parseDouble(scalex)));


views.get("label2tm").setHeight((int)((Double.parseDouble(boxsize))/3));
views.get("label2tm").setWidth((int)((Double.parseDouble(labelwidth))));
views.get("label2tm").setLeft((int)(0.04*width+(Double.parseDouble(boxsize))));
views.get("label2tm").setTop((views.get("labelr2").getTop()));
((TextViewWrapper)views.get("label2tm")).setTextSize((float)(((TextViewWrapper)views.get("label2tm")).getTextSize()*Double.parseDouble(scalex)));


views.get("labelr3").setHeight((int)(Double.parseDouble(boxsize)));
views.get("labelr3").setWidth((int)(Double.parseDouble(boxsize)));
views.get("labelr3").setLeft((int)(0.02*width));
views.get("labelr3").setTop((int)(0.06*height+2.0*(Double.parseDouble(boxsize))));

views.get("label3").setHeight((int)(Double.parseDouble(boxsize)));
views.get("label3").setWidth((int)(Double.parseDouble(labelwidth)));
views.get("label3").setLeft((int)(0.04*width+(Double.parseDouble(boxsize))));
views.get("label3").setTop((views.get("labelr3").getTop()));
((TextViewWrapper)views.get("label3")).setTextSize((float)(((TextViewWrapper)views.get("label3")).getTextSize()*Double.parseDouble(scalex)));


views.get("label3tm").setHeight((int)((Double.parseDouble(boxsize))/3));
views.get("label3tm").setWidth((int)((Double.parseDouble(labelwidth))));
views.get("label3tm").setLeft((int)(0.04*width+(Double.parseDouble(boxsize))));
views.get("label3tm").setTop((views.get("labelr3").getTop()));
((TextViewWrapper)views.get("label3tm")).setTextSize((float)(((TextViewWrapper)views.get("label3tm")).getTextSize()*Double.parseDouble(scalex)));


views.get("labelr4").setHeight((int)(Double.parseDouble(boxsize)));
views.get("labelr4").setWidth((int)(Double.parseDouble(boxsize)));
views.get("labelr4").setLeft((int)(0.02*width));
// The last square ends at 0.08*height + 4 squares = 0.88 of the height, so all four rows fit for
// any screen height.
views.get("labelr4").setTop((int)(0.08*height+3.0*(Double.parseDouble(boxsize))));

views.get("label4").setHeight((int)(Double.parseDouble(boxsize)));
views.get("label4").setWidth((int)(Double.parseDouble(labelwidth)));
views.get("label4").setLeft((int)(0.04*width+(Double.parseDouble(boxsize))));
views.get("label4").setTop((views.get("labelr4").getTop()));
((TextViewWrapper)views.get("label4")).setTextSize((float)(((TextViewWrapper)views.get("label4")).getTextSize()*Double.parseDouble(scalex)));


views.get("label4tm").setHeight((int)((Double.parseDouble(boxsize))/3));
views.get("label4tm").setWidth((int)((Double.parseDouble(labelwidth))));
views.get("label4tm").setLeft((int)(0.04*width+(Double.parseDouble(boxsize))));
// The text factor multiplies the size each label already has, just as for the other text labels
// above.
views.get("label4tm").setTop((views.get("labelr4").getTop()));
((TextViewWrapper)views.get("label4tm")).setTextSize((float)(((TextViewWrapper)views.get("label4tm")).getTextSize()*Double.parseDouble(scalex)));

}
}
