// Stand-in for the B4A runtime's ButtonWrapper (no registry serves it).
package anywheresoftware.b4a.objects;

public class ButtonWrapper extends TextViewWrapper<android.widget.Button> {
}
