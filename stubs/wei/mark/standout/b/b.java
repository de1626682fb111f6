// Stand-in for the window library's window view (wei.mark.standout), written for this project:
// the library is not served by any package registry. The frame a StandOutWindow fills and adds to
// the WindowManager; a touch outside it goes to the window's g().
package wei.mark.standout.b;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import wei.mark.standout.StandOutWindow;

public class b extends FrameLayout {
	/** The x and y last applied to a window. */
	public static int m;
	public static int n;

	private final StandOutWindow window;

	public b(StandOutWindow window) {
		super(window);
		this.window = window;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			return window.g();
		}
		return super.dispatchTouchEvent(event);
	}
}
