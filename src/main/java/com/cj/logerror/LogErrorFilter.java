/*
 * When a request carries the JSP exception attribute, runs the rest of the chain into a
 * LogErrorResponseWrapper, finishes that wrapper, then redirects or forwards to the context's
 * "redirect" init parameter; other requests pass straight through. The servlet context is captured
 * in init, so doFilter depends on init running first.
 */
package com.cj.logerror;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogErrorFilter implements Filter {
	private static final String REDIRECT = "redirect";
	ServletContext sc = null;

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		if (request.getAttribute("javax.servlet.jsp.jspException") != null) {
			HttpServletRequest req = (HttpServletRequest) request;
			HttpServletResponse resp = (HttpServletResponse) response;
			LogErrorResponseWrapper wrappedResp = new LogErrorResponseWrapper(resp, sc);
			chain.doFilter(request, wrappedResp);
			wrappedResp.finishResponse();
			// A missing parameter leaves the response as the chain produced it.
			String redirect = sc.getInitParameter(REDIRECT);
			if (redirect != null) {
				// Values starting with "http" go to the client as a redirect; any other value,
				// such as "/error.jsp", is forwarded within this context.
				if (redirect.startsWith("http")) {
					resp.sendRedirect(redirect);
				} else {
					sc.getRequestDispatcher(redirect).forward(req, resp);
				}
			}
		} else {
			chain.doFilter(request, response);
		}
	}

	public void init(FilterConfig config) {
		sc = config.getServletContext();
	}

	public void destroy() {
	}
}
