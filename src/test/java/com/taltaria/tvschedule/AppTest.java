/*
 * Base class for the app's Robolectric tests. Before each test it clears the shared
 * Constants.adapter and sends all plain HTTP through a JVM proxy on this machine; after each test
 * it stops any servers the test started. serve() starts TvService on a temporary data file and
 * points the proxy port at it. hold() puts a second server in front that can stall one SOAP method
 * until release(). The other helpers drive screens as a user would and run the main looper until
 * the app's background work has posted its results.
 */
package com.taltaria.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import tvservice.TvService;

/**
 * Starts the app as its launcher does, with the service stand-in behind the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * server is TvService's HTTP server and front is the holding proxy made by hold(); either
	 * stays null if the test never started it.
	 */
	private HttpServer server, front;
	/**
	 * One latch per test instance, opened by release() or after the test; once it is open, every
	 * held exchange goes on and later calls are not held.
	 */
	private final CountDownLatch held = new CountDownLatch(1);

	@Before
	public void resetApp() {
		// The field is static and survives from one test to the next, and startMain() waits for it
		// to be non-null, so clearing it makes that wait depend on this test's load.
		Constants.adapter = null;
		// The app's hosts are fixed in its code: the proxy brings its requests to this machine, to a
		// closed port unless a test (or the command line) names the stand-in's.
		System.setProperty("http.proxyHost", "127.0.0.1");
		// These properties last for the whole JVM, so a port left by an earlier test's serve() or
		// hold() is also kept; tests that need every call to fail set port 9 themselves.
		if (System.getProperty("http.proxyPort") == null) {
			System.setProperty("http.proxyPort", "9");
		}
	}

	@After
	public void stopService() {
		// Opening the latch lets any exchange still waiting go on, rather than wait on a latch
		// that nothing else will open.
		held.countDown();
		if (front != null) {
			front.stop(0);
		}
		if (server != null) {
			server.stop(0);
		}
	}

	/** Starts the service stand-in on these data lines. */
	protected void serve(String... lines) throws Exception {
		// The lines go into a temporary file, one per line, which is handed to TvService as its
		// data.
		Path data = Files.createTempFile("tvdata", ".txt");
		Files.write(data, Arrays.asList(lines));
		server = TvService.start(0, data);
		// The server's actual port becomes the proxy port, so every later request from the app
		// reaches TvService.
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** Puts a proxy before the stand-in that holds each call of this method until release(). */
	protected void hold(String method) throws Exception {
		// Must be called after serve(), because it reads the address of the running server.
		InetSocketAddress service = server.getAddress();
		// Port 0 takes a free ephemeral port, and the cached pool runs each exchange on its own
		// thread, so one held call does not block the others.
		front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		front.setExecutor(Executors.newCachedThreadPool());
		front.createContext("/", exchange -> {
			// The whole body is read first because only the envelope names the method;
			// CommonWebService writes it as "<Method xmlns=", which is why the match ends with a
			// space.
			byte[] request = exchange.getRequestBody().readAllBytes();
			try {
				if (new String(request, StandardCharsets.UTF_8).contains("<" + method + " ")) {
					held.await();
				}
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// The call is forwarded to TvService with NO_PROXY, because the JVM proxy setting now
			// points back at this front server.
			HttpURLConnection call = (HttpURLConnection) new URL("http", "127.0.0.1", service.getPort(),
					exchange.getRequestURI().getPath()).openConnection(Proxy.NO_PROXY);
			call.setDoOutput(true);
			call.getOutputStream().write(request);
			byte[] answer = call.getInputStream().readAllBytes();
			// The status and body from TvService are passed back unchanged.
			exchange.sendResponseHeaders(call.getResponseCode(), answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		front.start();
		// From here on, every request from the app goes through front.
		System.setProperty("http.proxyPort", String.valueOf(front.getAddress().getPort()));
	}

	protected void release() {
		held.countDown();
	}

	/** Start hours made from the clock when serveSchedule() runs: a minute ago, in 2, 6 and 30 minutes. */
	protected String ago1, in2, in6, in30;

	/** Two Turkish channels and one of another language, with programmes around the current time. */
	protected void serveSchedule() throws Exception {
		// Each time is computed once, so the expected strings match exactly what the service was
		// given, even if a minute boundary passes during the test.
		ago1 = at(-1);
		in2 = at(2);
		in6 = at(6);
		in30 = at(30);
		// Channel 1 has programmes a minute ago, in 2 minutes and in 6 minutes; the detail tests
		// use these for the started, too-soon and remindable cases. Channel 5's last field differs
		// from the other two, and the channel pages leave it out.
		serve("C|1|TRT 1|trt1.png|TR", "C|2|ATV|atv.png|TR", "C|5|TRT Avaz|trtavaz.png|AZ",
				"P|1|" + ago1 + "|Haber|Ana Haber", "P|1|" + in2 + "|Dizi|Yakında", "P|1|" + in6 + "|Film|Gece Filmi",
				"P|2|" + ago1 + "|Spor|Maç", "P|2|" + in30 + "|Dizi|Akşam Dizisi",
				"P|5|" + ago1 + "|Haber|Avaz Haber");
	}

	/** Taps TRT 1 in the channel list, as a user does, and opens the detail screen it asks for. */
	protected ChannelDetail openDetail() throws Exception {
		// Page 0 of the channel tab's pager is the channel list, and row 0 is TRT 1 because it
		// comes first in the data.
		ListView channels = (ListView) page(loadedPager(tab(startMain(), 0)), 0);
		channels.performItemClick(channels.getAdapter().getView(0, null, channels), 0, 0);
		// Under Robolectric the tap only records the intent, so the detail screen is built here
		// from that intent.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChannelDetail.class.getName(), intent.getComponent().getClassName());
		ChannelDetail detail = Robolectric.buildActivity(ChannelDetail.class, intent).setup().get();
		ListView schedule = (ListView) detail.findViewById(R.id.listView1);
		// Waiting for the schedule's adapter means the returned screen already holds its loaded
		// rows.
		await(() -> schedule.getAdapter() != null);
		return detail;
	}

	/** The position of the programme in a channel's schedule. */
	protected static int position(ListView schedule, String programName) {
		for (int i = 0; i < schedule.getCount(); i++) {
			if (((Detail) schedule.getItemAtPosition(i)).ProgramName.equals(programName)) {
				return i;
			}
		}
		// Failing with the name makes a missing programme plain, instead of returning a position
		// the list does not have.
		throw new AssertionError(programName);
	}

	/** The clock's HH:mm, so many minutes from now. */
	protected static String at(int minutes) {
		// The long factor keeps the millisecond value from int overflow; for example, 30 minutes
		// gives 1,800,000 ms. HH:mm wraps at midnight, so 23:59 plus 2 minutes gives 00:01.
		return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + minutes * 60000L));
	}

	protected static Main startMain() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Waits until Constants.adapter, cleared by resetApp(), has been set again by the app.
		await(() -> Constants.adapter != null);
		return main;
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T tab(Main main, int index) {
		// Switching tabs makes the TabHost start that tab's activity if it is not running yet; the
		// cast is unchecked, so a wrong type only fails where the result is used.
		main.getTabHost().setCurrentTab(index);
		return (T) main.getLocalActivityManager().getCurrentActivity();
	}

	/** Runs the main looper until the condition holds, as the app's threads post their work to it. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		// Tries at most 500 times with 20 ms sleeps, about ten seconds in all, idling the main
		// looper each time so posted results run.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One last idle, then the assertion fails if the condition never became true within the
		// limit.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	protected static ViewPager loadedPager(Activity screen) throws InterruptedException {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		await(() -> pager.getAdapter() != null);
		return pager;
	}

	/** The view of a pager page as its adapter builds it: a list, or the connection message. */
	protected static View page(ViewPager pager, int position) {
		// instantiateItem builds the page again inside the pager, and child 0 of the returned
		// group is the page's content.
		return ((ViewGroup) pager.getAdapter().instantiateItem(pager, position)).getChildAt(0);
	}

	/** The texts of a list row, joined by spaces. */
	protected static String row(ListView list, int position) {
		return texts(list.getAdapter().getView(position, null, list)).trim();
	}

	/**
	 * Walks the tree depth-first and adds each TextView's text plus a space; a row holding "10:00"
	 * and "Haber" gives "10:00 Haber ", which row() trims.
	 */
	protected static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		String result = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			result += texts(((ViewGroup) view).getChildAt(i));
		}
		return result;
	}

	/** Answers the latest dialog, after checking that it asks this. */
	protected static void answer(String question, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message must match exactly, newlines included.
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		// Idling runs whatever the click posted, so the answer's effects are visible when this
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Short names for the positive and negative dialog buttons, passed to answer().
	 */
	protected static final int YES = DialogInterface.BUTTON_POSITIVE;
	protected static final int NO = DialogInterface.BUTTON_NEGATIVE;
}
