package com.welranix.tvgamehelper.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.model.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/**
 * The start, not a test: opens the launcher screen in Robolectric, lets the splash hand over to
 * MainActivity on this machine's Wi-Fi, runs the main looper for -Dstart.seconds and prints the
 * screen MainActivity shows, with the TV box cells its grid has laid out.
 * Run: mvn test -Dtest=AppStart -Dstart.seconds=20
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws InterruptedException {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Three seconds of wall clock and looper time for the splash to start its next activity;
		// if it has not, next is null and the line after throws.
		run(3);
		Intent next = shadowOf(logo).getNextStartedActivity();
		System.out.println("LogoActivity handed over to " + next.getComponent().getClassName());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next);
		// Wi-Fi is connected on the activity before setup, because setup runs onCreate, which is
		// when MainActivity first looks at the network.
		MainScreenTest.connectWifi(controller.get());
		MainActivity main = controller.setup().get();
		run(Integer.getInteger("start.seconds", 20));
		GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.gridview_inno)).getRefreshableView();
		// The checks go from no Wi-Fi to no box found to still searching, and only a shown grid
		// counts as a result.
		if (main.findViewById(R.id.wifi_ui).isShown()) {
			System.out.println("MainActivity shows: no Wi-Fi");
		} else if (main.findViewById(R.id.research_ui).isShown()) {
			System.out.println("MainActivity shows: no TV box found, search again");
		} else if (!grid.isShown()) {
			System.out.println("MainActivity shows: searching");
		} else {
			System.out.println("MainActivity shows: " + grid.getChildCount() + " TV box cell(s)");
			for (int i = 0; i < grid.getChildCount(); i++) {
				View cell = grid.getChildAt(i);
				// getChildAt takes a child index, not an adapter position, so the cell is mapped
				// back to its item.
				DeviceInfo tv = (DeviceInfo) grid.getItemAtPosition(grid.getPositionForView(cell));
				System.out.println("  " + MainScreenTest.text(cell, R.id.game_name) + " / " + MainScreenTest.text(cell, R.id.system_name) + ", "
						+ cell.getWidth() + "x" + cell.getHeight() + " px, at " + tv.address.getHostAddress() + ":"
						+ tv.port + (tv.state == 2 ? " (connected)" : ""));
			}
		}
	}

	/** Runs the main looper in step with the wall clock. */
	private static void run(int seconds) throws InterruptedException {
		// Ten steps a second, for example 20 s is 200 steps; sleeping lets background threads work
		// in real time while the looper advances by the same 100 ms.
		for (int i = 0; i < seconds * 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		}
	}
}
