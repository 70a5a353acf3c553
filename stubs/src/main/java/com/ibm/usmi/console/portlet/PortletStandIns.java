/*
 * Helper of the console stand-ins: portlet requests, responses and sessions over the servlet
 * request, response and session of a page served by the launcher. Each call goes to the servlet
 * object's method of the same name; getPortletSession gives the portlet view of the HTTP session.
 */
package com.ibm.usmi.console.portlet;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public final class PortletStandIns {

    private PortletStandIns() {
    }

    /** The request as a portlet action request (when posted) or render request. */
    public static Object request(final HttpServletRequest request) {
        Class<?> type = "POST".equals(request.getMethod()) ? ActionRequest.class : RenderRequest.class;
        return proxy(type, request, new Special() {
            public Object call(Method method, Object[] args) {
                if (method.getName().equals("getPortletSession")) {
                    boolean create = args == null || ((Boolean) args[0]).booleanValue();
                    HttpSession session = request.getSession(create);
                    return session == null ? null : session(session);
                }
                return NONE;
            }
        });
    }

    public static ActionResponse actionResponse(Object response) {
        return (ActionResponse) proxy(ActionResponse.class, response, null);
    }

    public static RenderResponse renderResponse(Object response) {
        return (RenderResponse) proxy(RenderResponse.class, response, null);
    }

    public static PortletSession session(HttpSession session) {
        return (PortletSession) proxy(PortletSession.class, session, new Special() {
            public Object call(Method method, Object[] args) {
                // the scope argument of the portlet session's attribute methods has no servlet peer
                if (args != null && args.length > 0 && method.getParameterTypes()[args.length - 1] == int.class
                    && method.getName().endsWith("Attribute")) {
                    // Because the scope is dropped, PORTLET_SCOPE and APPLICATION_SCOPE reach the
                    // same HTTP session attribute here, unlike the Portlet API, where
                    // portlet-scoped attributes are kept apart for each portlet window.
                    return NONE_SCOPED;
                }
                return NONE;
            }
        });
    }

    private static final Object NONE = new Object();

    private static final Object NONE_SCOPED = new Object();

    private interface Special {
        Object call(Method method, Object[] args);
    }

    private static Object proxy(final Class<?> type, final Object target, final Special special) {
        return Proxy.newProxyInstance(PortletStandIns.class.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getName().equals("equals") && args != null && args.length == 1) {
                    return proxy == args[0];
                }
                if (method.getName().equals("hashCode") && args == null) {
                    return System.identityHashCode(proxy);
                }
                Class<?>[] types = method.getParameterTypes();
                if (special != null) {
                    Object result = special.call(method, args);
                    if (result == NONE_SCOPED) {
                        Object[] shorter = new Object[args.length - 1];
                        System.arraycopy(args, 0, shorter, 0, shorter.length);
                        Class<?>[] shorterTypes = new Class<?>[types.length - 1];
                        System.arraycopy(types, 0, shorterTypes, 0, shorterTypes.length);
                        args = shorter;
                        types = shorterTypes;
                    } else if (result != NONE) {
                        return result;
                    }
                }
                try {
                    Method m = target.getClass().getMethod(method.getName(), types);
                    m.setAccessible(true);
                    return m.invoke(target, args);
                } catch (NoSuchMethodException e) {
                    // A portlet method with no public servlet method of the same name and
                    // parameter types answers false, 0 or null here instead of doing what the
                    // Portlet API specifies; RenderResponse.getNamespace and
                    // PortletSession.getAttributeNames(int), for example, give null.
                    Class<?> r = method.getReturnType();
                    if (r == boolean.class) {
                        return Boolean.FALSE;
                    }
                    if (r == int.class) {
                        return 0;
                    }
                    if (r == long.class) {
                        return 0L;
                    }
                    return null;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }
}
