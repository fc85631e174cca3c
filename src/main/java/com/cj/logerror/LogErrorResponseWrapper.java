/*
 * Keeps what the chain writes in memory; finishResponse logs it, then passes it on unflushed.
 */
package com.cj.logerror;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class LogErrorResponseWrapper extends HttpServletResponseWrapper {
	ServletContext sc;
	/**
	 * Collects everything the chain prints, so nothing reaches the client until finishResponse
	 * copies it.
	 */
	StringWriter page = new StringWriter();
	PrintWriter writer = new PrintWriter(page);

	public LogErrorResponseWrapper(HttpServletResponse response, ServletContext sc) {
		super(response);
		this.sc = sc;
	}

	public PrintWriter getWriter() {
		return writer;
	}

	/**
	 * Call once the chain has returned: the buffered page goes to the context log, then to the
	 * wrapped response's writer, which is left unflushed.
	 */
	public void finishResponse() throws IOException {
		sc.log(page.toString());
		getResponse().getWriter().write(page.toString());
	}
}
