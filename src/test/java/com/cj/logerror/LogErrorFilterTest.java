/*
 * Runs LogErrorFilter on spring-test's servlet mocks.
 */
package com.cj.logerror;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.*;

public class LogErrorFilterTest {
	/**
	 * JUnit builds a new instance per test, so this starts empty and holds only messages the
	 * filter logged in that test.
	 */
	StringBuilder log = new StringBuilder();
	MockServletContext sc = new MockServletContext() {
		public void log(String message) {
			log.append(message);
		}
	};

	MockHttpServletResponse run(boolean jspError) throws Exception {
		LogErrorFilter filter = new LogErrorFilter();
		filter.init(new MockFilterConfig(sc));
		MockHttpServletRequest req = new MockHttpServletRequest(sc);
		if (jspError) {
			// Marks the request as failed by a JSP; the tests expect logging and redirects only
			// when it is set.
			req.setAttribute("javax.servlet.jsp.jspException", new Exception());
		}
		MockHttpServletResponse resp = new MockHttpServletResponse();
		// The lambda chain writes just "page", the text every content and log assertion compares
		// against.
		filter.doFilter(req, resp, (rq, rs) -> rs.getWriter().write("page"));
		return resp;
	}

	@Test
	public void errorPageIsLoggedAndKept() throws Exception {
		assertEquals("page", run(true).getContentAsString());
		assertEquals("page", log.toString());
	}

	@Test
	public void redirectSendsClientOn() throws Exception {
		// An absolute URL is expected as a client redirect, while a path such as /sorry.html is
		// expected as a server-side forward.
		sc.addInitParameter("redirect", "http://localhost/");
		assertEquals("http://localhost/", run(true).getRedirectedUrl());
		sc.addInitParameter("redirect", "/sorry.html");
		assertEquals("/sorry.html", run(true).getForwardedUrl());
	}

	@Test
	public void otherRequestsPassThrough() throws Exception {
		assertEquals("page", run(false).getContentAsString());
		assertEquals("", log.toString());
	}
}
