// Stand-in for the window library wei.mark.standout, written for this project: the library is not
// served by any package registry. A Service that shows floating windows: on its show intent it makes
// the window (a b.b), lets the subclass fill it, adds it to the WindowManager with the subclass's
// layout params, runs its show animation and posts its notification; on destroy it runs the close
// animation and removes the windows.
package wei.mark.standout;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public abstract class StandOutWindow extends Service {
	private static final String ID = "id";

	private final SparseArray<wei.mark.standout.b.b> windows = new SparseArray<wei.mark.standout.b.b>();

	/** The layout params of window id. */
	public abstract StandOutLayoutParams a(int id);

	/** Fills the window's body. */
	public abstract void a(FrameLayout frame);

	/** The intent that tapping the notification of window id starts. */
	public abstract Intent b(int id);

	/** The application's name. */
	public abstract String b();

	/** The window flags (wei.mark.standout.a.a). */
	public abstract int c();

	/** The notification's title and text. */
	public abstract String d();

	public abstract String e();

	/** The close animation. */
	public abstract Animation f();

	/** Called when the window loses focus to a touch outside it; true when handled. */
	public abstract boolean g();

	/** The show animation of window id. */
	public Animation c(int id) {
		return null;
	}

	public final boolean i(int id) {
		return windows.get(id) != null;
	}

	public final wei.mark.standout.b.b j(int id) {
		return windows.get(id);
	}

	public final void a(int id, StandOutLayoutParams params) {
		wei.mark.standout.b.b.m = params.x;
		wei.mark.standout.b.b.n = params.y;
		windowManager().updateViewLayout(windows.get(id), params);
	}

	/** Brings the window to the front. */
	public final void b(wei.mark.standout.b.b window) {
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
		windowManager().removeView(window);
		windowManager().addView(window, params);
	}

	public static Intent a(Context context, Class<? extends StandOutWindow> cls, int id) {
		return new Intent(context, cls).putExtra(ID, id);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int id = intent == null ? 0 : intent.getIntExtra(ID, 0);
		if (i(id)) {
			b(j(id));
			return START_NOT_STICKY;
		}
		wei.mark.standout.b.b window = new wei.mark.standout.b.b(this);
		windows.put(id, window);
		a(window);
		StandOutLayoutParams params = a(id);
		wei.mark.standout.b.b.m = params.x;
		wei.mark.standout.b.b.n = params.y;
		windowManager().addView(window, params);
		animate(window, c(id));
		NotificationManager notifications = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notifications.createNotificationChannel(new NotificationChannel(ID, b(), NotificationManager.IMPORTANCE_LOW));
		notifications.notify(id, new Notification.Builder(this, ID)
				.setSmallIcon(getApplicationInfo().icon)
				.setContentTitle(d())
				.setContentText(e())
				.setContentIntent(PendingIntent.getService(this, id, b(id),
						PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
				.build());
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		for (int i = 0; i < windows.size(); i++) {
			wei.mark.standout.b.b window = windows.valueAt(i);
			animate(window, f());
			windowManager().removeView(window);
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(windows.keyAt(i));
		}
		windows.clear();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// Runs on the window's content: the window itself is the root of its view tree.
	private static void animate(wei.mark.standout.b.b window, Animation animation) {
		if (animation != null && window.getChildCount() > 0) {
			window.getChildAt(0).startAnimation(animation);
		}
	}

	private WindowManager windowManager() {
		return (WindowManager) getSystemService(WINDOW_SERVICE);
	}

	/** Window params: size, place, and a size never below the minimum. */
	public static class StandOutLayoutParams extends WindowManager.LayoutParams {
		public StandOutLayoutParams(StandOutWindow window, int id, int w, int h, int x, int y, int minW, int minH) {
			super(Math.max(w, minW), Math.max(h, minH), TYPE_APPLICATION_OVERLAY,
					FLAG_NOT_TOUCH_MODAL | FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
			this.gravity = Gravity.TOP | Gravity.LEFT;
			this.x = x;
			this.y = y;
		}
	}
}
