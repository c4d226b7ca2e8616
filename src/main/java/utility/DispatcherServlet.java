/*
 * Maps a logged-in request path to a public method of a class in an allowed package and runs it by
 * reflection. doPost checks the session and the path, loads the class, picks the overload whose
 * named parameters the request can fill, builds the arguments and a target object, invokes the
 * method and writes the result as text. One DBOperation per request is shared by the arguments and
 * the constructor, and it is cleaned up in finally. The private helpers do the binding: isBindable
 * and convert for types, getValue and parseQueryString for request values, and getConstructor and
 * getErrMsg for reflective lookups.
 */
package utility;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/** Runs /<package>/<Class>/<method> : any public method of the classes of packages hr and daldaRa (and their
	subpackages), as the JSP pages did : one DBOperation for the request, the class made with its
	(HttpServletRequest), () or (DBOperation) constructor, parameters bound by type (DBOperation, HttpServletRequest)
	and by name (String, int, long, double, boolean request values). Answers text/plain : a Vector one element a line,
	anything else as it prints, getErrMsg() when the result is null or false, and after a true, a number or an
	empty Vector when it is not empty. */
public class DispatcherServlet extends HttpServlet {

	public static final String LOGIN_MSG = " You are logged out of the system. Please relogin.";
	/**
	 * Only paths whose first segment equals one of these names exactly, case included, are
	 * dispatched, so /HR/... is refused with 404.
	 */
	private static final String[] astrPackages = {"hr", "daldaRa"};

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// GET is served exactly like POST, so parameters may come from the query string alone.
		doPost(req, resp);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		//no session, no job.
		HttpSession session = req.getSession(false);
		// A session without userIndex counts as logged out too; getSession(false) avoids creating
		// a session for anonymous callers.
		if(session == null || session.getAttribute("userIndex") == null) {
			LoginServlet.answer(resp, HttpServletResponse.SC_UNAUTHORIZED, LOGIN_MSG);
			return;
		}

		//path : /<package>[/<subpackage>...]/<Class>/<method>
		String strPath = req.getServletPath() + (req.getPathInfo() == null ? "" : req.getPathInfo());
		String[] astrPath = strPath.split("/");
		Vector vPath = new Vector();
		for(int i = 0; i < astrPath.length; ++i) {
			if(astrPath[i].length() == 0)
				continue;
			// Each segment must be a Java identifier, so dots and other characters never reach
			// Class.forName; for example /hr/a.b/run answers 404.
			if(!astrPath[i].matches("[A-Za-z_][A-Za-z0-9_]*")) {
				LoginServlet.answer(resp, HttpServletResponse.SC_NOT_FOUND, "Not found : " + strPath);
				return;
			}
			vPath.addElement(astrPath[i]);
		}
		boolean bolAllowed = false;
		// The size check in the loop condition keeps elementAt(0) from failing when the path had
		// no segments.
		for(int i = 0; vPath.size() > 0 && i < astrPackages.length; ++i)
			bolAllowed = bolAllowed || astrPackages[i].equals(vPath.elementAt(0));
		// Package, class and method are the minimum; /hr/Payroll/list gives class hr.Payroll and
		// method list.
		if(vPath.size() < 3 || !bolAllowed) {
			LoginServlet.answer(resp, HttpServletResponse.SC_NOT_FOUND, "Not found : " + strPath +
				" (use /<package>/<Class>/<method>, package hr or daldaRa)");
			return;
		}
		// The last segment is the method and the rest join with dots, so [hr, reports, Summary,
		// run] gives hr.reports.Summary and run.
		String strMethodName = (String)vPath.remove(vPath.size() - 1);
		StringBuffer strClassName = new StringBuffer();
		for(int i = 0; i < vPath.size(); ++i)
			strClassName.append(i == 0 ? "" : ".").append(vPath.elementAt(i));

		Class cls = null;
		try {
			// Static initializers run on load; a missing class leaves cls null for the 404 below,
			// while a LinkageError, such as a failing static initializer, is logged and answered
			// 500.
			cls = Class.forName(strClassName.toString(), true, getClass().getClassLoader());
		}
		catch(ClassNotFoundException cnfE) {}
		catch(LinkageError lE) {
			ErrorLog.logError(lE.toString(), "Loading class " + strClassName, "DispatcherServlet", "doPost()");
			LoginServlet.answer(resp, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Error : " + lE.toString());
			return;
		}
		// Non-public, interface and abstract classes answer as if absent, since none can be
		// instantiated through a public constructor.
		if(cls == null || !Modifier.isPublic(cls.getModifiers()) || cls.isInterface() ||
			Modifier.isAbstract(cls.getModifiers())) {
			LoginServlet.answer(resp, HttpServletResponse.SC_NOT_FOUND, "No such class : " + strClassName);
			return;
		}

		//request values; multipart bodies are left to the method : only the query string is read for them.
		boolean bolMultipart = req.getContentType() != null &&
			req.getContentType().toLowerCase().startsWith("multipart/form-data");
		// For multipart requests values come only from a hand-parsed query string, leaving the
		// body for the method; otherwise UTF-8 is set before the first getParameter call, because
		// the encoding only applies before parameters are read.
		Hashtable htQuery = null;
		if(bolMultipart)
			htQuery = parseQueryString(req.getQueryString());
		else if(req.getCharacterEncoding() == null)
			req.setCharacterEncoding("UTF-8");

		//among overloads the one with most parameters whose named parameters are all in the request.
		Method mBest = null;
		String strMissing = null;
		// getMethods gives public methods including inherited ones; those declared by Object are
		// skipped so names like toString cannot be called.
		Method[] aMethods = cls.getMethods();
		for(int i = 0; i < aMethods.length; ++i) {
			Method m = aMethods[i];
			if(!m.getName().equals(strMethodName) || m.getDeclaringClass() == Object.class)
				continue;
			// Collects what this overload cannot bind: unsupported types with type and name,
			// bindable parameters whose value is absent by name. Names come from reflection, so
			// they match request names only if the classes keep parameter names when compiled;
			// otherwise they read arg0, arg1 and so on.
			StringBuffer strMissingHere = new StringBuffer();
			Parameter[] aParams = m.getParameters();
			for(int j = 0; j < aParams.length; ++j) {
				Class clsParam = aParams[j].getType();
				// Request and DBOperation parameters are always supplied and never make an
				// overload ineligible.
				if(clsParam == DBOperation.class || clsParam == HttpServletRequest.class)
					continue;
				if(!isBindable(clsParam))
					strMissingHere.append(strMissingHere.length() == 0 ? "" : ", ").append(clsParam.getSimpleName())
						.append(" ").append(aParams[j].getName()).append(" (type not supported)");
				else if(getValue(req, htQuery, aParams[j].getName()) == null)
					strMissingHere.append(strMissingHere.length() == 0 ? "" : ", ").append(aParams[j].getName());
			}
			if(strMissingHere.length() > 0) {
				// The shortest missing-list text among rejected overloads is kept for the 400
				// message; for example "id" wins over "id, name".
				if(strMissing == null || strMissingHere.length() < strMissing.length())
					strMissing = strMissingHere.toString();
				continue;
			}
			// More parameters wins; equal counts fall back to the smaller toString signature, so
			// the choice does not depend on the order getMethods returns.
			if(mBest == null || aParams.length > mBest.getParameterCount() ||
				(aParams.length == mBest.getParameterCount() && m.toString().compareTo(mBest.toString()) < 0))
				mBest = m;
		}
		// No eligible overload: 404 when nothing with this name was found, otherwise 400 naming
		// what the closest overload lacked.
		if(mBest == null) {
			if(strMissing == null)
				LoginServlet.answer(resp, HttpServletResponse.SC_NOT_FOUND, "No such method : " + strClassName + "." +
					strMethodName);
			else
				LoginServlet.answer(resp, HttpServletResponse.SC_BAD_REQUEST, "Missing request parameter(s) for " +
					strClassName + "." + strMethodName + " : " + strMissing);
			return;
		}

		// Created only after a method is chosen; the finally below releases it on every path,
		// including the early returns inside the try.
		DBOperation dbOP = new DBOperation();
		try {
			//arguments.
			Parameter[] aParams = mBest.getParameters();
			Object[] aobjArgs = new Object[aParams.length];
			for(int j = 0; j < aParams.length; ++j) {
				Class clsParam = aParams[j].getType();
				if(clsParam == DBOperation.class)
					aobjArgs[j] = dbOP;
				else if(clsParam == HttpServletRequest.class)
					aobjArgs[j] = req;
				else {
					String strValue = getValue(req, htQuery, aParams[j].getName());
					try {
						// Eligibility guarantees strValue is not null here; text like "abc" for an
						// int parameter throws NumberFormatException and answers 400.
						aobjArgs[j] = convert(clsParam, strValue);
					}
					catch(NumberFormatException nfE) {
						LoginServlet.answer(resp, HttpServletResponse.SC_BAD_REQUEST, "Invalid number for parameter " +
							aParams[j].getName() + " : " + strValue);
						return;
					}
				}
			}

			//the object : (HttpServletRequest), else (), else (DBOperation) constructor.
			Object objTarget = null;
			// Static methods run with a null target, which also makes getErrMsg return null for
			// them.
			if(!Modifier.isStatic(mBest.getModifiers())) {
				// Constructor preference is (HttpServletRequest), then (), then (DBOperation);
				// only public constructors are found.
				Constructor con = getConstructor(cls, HttpServletRequest.class);
				if(con != null)
					objTarget = con.newInstance(new Object[] {req});
				else if((con = getConstructor(cls, null)) != null)
					objTarget = con.newInstance(new Object[0]);
				else if((con = getConstructor(cls, DBOperation.class)) != null)
					objTarget = con.newInstance(new Object[] {dbOP});
				else {
					LoginServlet.answer(resp, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "No usable constructor : " +
						strClassName);
					return;
				}
			}

			Object objResult = mBest.invoke(objTarget, aobjArgs);

			//the answer.
			resp.setStatus(HttpServletResponse.SC_OK);
			resp.setContentType("text/plain; charset=UTF-8");
			PrintWriter out = resp.getWriter();
			// A null or false result prints the target's getErrMsg text when there is one,
			// otherwise the literal "null" or "false".
			if(objResult == null || Boolean.FALSE.equals(objResult)) {
				String strErrMsg = getErrMsg(objTarget);
				out.print(strErrMsg == null ? String.valueOf(objResult) : strErrMsg);
			}
			else if(objResult instanceof Vector) {
				Vector vRetResult = (Vector)objResult;
				for(int i = 0; i < vRetResult.size(); ++i)
					out.print(String.valueOf(vRetResult.elementAt(i)) + "\n");
			}
			else if(objResult.getClass().isArray()) {
				// java.lang.reflect.Array also reads primitive arrays, one element per line.
				for(int i = 0; i < Array.getLength(objResult); ++i)
					out.print(String.valueOf(Array.get(objResult, i)) + "\n");
			}
			else
				out.print(String.valueOf(objResult));
			//the message a job leaves with a true, a number or an empty Vector follows on its own line.
			if(Boolean.TRUE.equals(objResult) || objResult instanceof Number ||
				(objResult instanceof Vector && ((Vector)objResult).size() == 0)) {
				// Only an empty Vector reaches here among Vectors, and it printed nothing, so no
				// separating newline is added; true with message "Saved." prints "true\nSaved.".
				String strErrMsg = getErrMsg(objTarget);
				if(strErrMsg != null && strErrMsg.length() > 0)
					out.print((objResult instanceof Vector ? "" : "\n") + strErrMsg);
			}
		}
		catch(InvocationTargetException itE) {
			// The method's own exception is unwrapped for the log and the reply; its stack trace
			// goes to standard error.
			Throwable t = itE.getCause() == null ? itE : itE.getCause();
			ErrorLog.logError(t.toString(), "Running " + strClassName + "." + strMethodName, "DispatcherServlet", "doPost()");
			t.printStackTrace();
			// Once output is committed the status can no longer change, so the error is only
			// logged; otherwise reset drops partial output and headers before the 500.
			if(!resp.isCommitted()) {
				resp.reset();
				LoginServlet.answer(resp, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Error : " + t.toString());
			}
		}
		catch(Exception e) {
			// Other failures, such as reflective access errors or runtime exceptions while
			// building arguments, are logged without a stack trace.
			ErrorLog.logError(e.toString(), "Running " + strClassName + "." + strMethodName, "DispatcherServlet", "doPost()");
			if(!resp.isCommitted()) {
				resp.reset();
				LoginServlet.answer(resp, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Error : " + e.toString());
			}
		}
		finally {
			dbOP.cleanUP();
		}
	}

	/**
	 * The types convert can produce; any other parameter type makes its overload ineligible with
	 * "(type not supported)".
	 */
	private static boolean isBindable(Class cls) {
		return cls == String.class || cls == int.class || cls == long.class || cls == double.class ||
			cls == boolean.class || cls == Integer.class || cls == Long.class || cls == Double.class ||
			cls == Boolean.class;
	}

	/**
	 * Expects a non-null value. Numbers are trimmed, so " 42 " gives 42, while "4.5" for an int
	 * throws NumberFormatException; for booleans every other text, such as "no" or "2", gives
	 * false.
	 */
	private static Object convert(Class cls, String strValue) {
		if(cls == String.class)
			return strValue;
		if(cls == int.class || cls == Integer.class)
			return Integer.valueOf(strValue.trim());
		if(cls == long.class || cls == Long.class)
			return Long.valueOf(strValue.trim());
		if(cls == double.class || cls == Double.class)
			return Double.valueOf(strValue.trim());
		//boolean : 1, true, on, yes.
		strValue = strValue.trim().toLowerCase();
		return Boolean.valueOf(strValue.equals("1") || strValue.equals("true") || strValue.equals("on") ||
			strValue.equals("yes"));
	}

	/** the request value : from the query string only for multipart requests (body untouched). */
	private static String getValue(HttpServletRequest req, Hashtable htQuery, String strName) {
		// A non-null table means a multipart request; otherwise getParameter reads the query
		// string and form body and returns the first value.
		if(htQuery != null)
			return (String)htQuery.get(strName);
		return req.getParameter(strName);
	}

	/** name -> first value of the query string. */
	private static Hashtable parseQueryString(String strQuery) {
		// For example "a=1&a=2&b" gives a to "1" and b to ""; URLDecoder also turns + into a
		// space.
		Hashtable htQuery = new Hashtable();
		if(strQuery == null)
			return htQuery;
		String[] astrPairs = strQuery.split("&");
		for(int i = 0; i < astrPairs.length; ++i) {
			if(astrPairs[i].length() == 0)
				continue;
			int iIndexOf = astrPairs[i].indexOf('=');
			String strName = iIndexOf < 0 ? astrPairs[i] : astrPairs[i].substring(0, iIndexOf);
			String strValue = iIndexOf < 0 ? "" : astrPairs[i].substring(iIndexOf + 1);
			try {
				strName = URLDecoder.decode(strName, "UTF-8");
				strValue = URLDecoder.decode(strValue, "UTF-8");
			}
			catch(Exception e) {
				continue;
			}
			// Only the first value of a repeated name is kept, as getParameter does.
			if(!htQuery.containsKey(strName))
				htQuery.put(strName, strValue);
		}
		return htQuery;
	}

	private static Constructor getConstructor(Class cls, Class clsParam) {
		try {
			// getConstructor finds public constructors only; null means none with that exact
			// signature.
			return clsParam == null ? cls.getConstructor(new Class[0]) : cls.getConstructor(new Class[] {clsParam});
		}
		catch(NoSuchMethodException nsmE) {
			return null;
		}
	}

	private static String getErrMsg(Object objTarget) {
		if(objTarget == null)
			return null;
		try {
			// Any failure, including a target without a public no-argument getErrMsg, yields null,
			// so the reply is never broken by this lookup.
			Object objMsg = objTarget.getClass().getMethod("getErrMsg", new Class[0]).invoke(objTarget, new Object[0]);
			return objMsg == null ? null : objMsg.toString();
		}
		catch(Exception e) {
			return null;
		}
	}
}
