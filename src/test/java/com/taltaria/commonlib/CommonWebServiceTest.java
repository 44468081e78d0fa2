/*
 * Runs CommonWebService against TvService loaded with the fixed schedule from serveSchedule().
 */
package com.taltaria.commonlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.taltaria.tvschedule.AppTest;
import com.taltaria.tvschedule.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CommonWebServiceTest extends AppTest {

	@Test
	public void parametersTravelEscapedAndAFaultGivesNull() throws Exception {
		serveSchedule();
		CommonWebService service = new CommonWebService(Constants.NAMESPACE, Constants.URL);
		Context context = RuntimeEnvironment.getApplication();

		service.addParameter("ids", "2,<&>");
		// The reserved characters in the value are escaped on the way, and the id 2 still picks
		// ATV's current programme.
		assertArrayEquals(new String[] { ago1 + "|ATV|Maç|atv.png" }, service.GetResult("GetFavoriteNowList", context));
		// An unknown method gives null, and so does the same call made again after
		// clearParameter() has removed its ids.
		assertNull(service.GetResult("GetUnknownList", context));
		service.clearParameter();
		assertNull(service.GetResult("GetFavoriteNowList", context));
	}
}
