/*
 * Stand-in for the portal's portlet:defineObjects tag. It puts renderRequest, renderResponse and
 * portletConfig in page scope. Inside a portal they come from the request attributes the portlet
 * container sets; a page served straight by the launcher gets a request and response that hand
 * each call on to the servlet request and response of the same name, if there is one.
 */
package com.ibm.ws.portletcontainer.tags;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.portlet.PortletConfig;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class DefineObjectsTag extends TagSupport {

    private static final long serialVersionUID = 1L;

    public int doStartTag() throws JspException {
        ServletRequest request = pageContext.getRequest();
        Object renderRequest = request.getAttribute("javax.portlet.request");
        Object renderResponse = request.getAttribute("javax.portlet.response");
        Object portletConfig = request.getAttribute("javax.portlet.config");
        if (renderRequest == null) {
            renderRequest = handOn(RenderRequest.class, request);
        }
        if (renderResponse == null) {
            renderResponse = handOn(RenderResponse.class, pageContext.getResponse());
        }
        if (portletConfig == null) {
            portletConfig = handOn(PortletConfig.class, pageContext.getServletConfig());
        }
        pageContext.setAttribute("renderRequest", renderRequest);
        pageContext.setAttribute("renderResponse", renderResponse);
        pageContext.setAttribute("portletConfig", portletConfig);
        return SKIP_BODY;
    }

    /**
     * Makes an object of the portlet type whose calls go to the method of the same name and
     * parameters on target; a method the target lacks answers null (false, 0).
     */
    public static <T> T handOn(Class<T> type, final Object target) {
        InvocationHandler handler = new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getName().equals("equals") && args != null && args.length == 1) {
                    return proxy == args[0];
                }
                if (method.getName().equals("hashCode") && args == null) {
                    return System.identityHashCode(proxy);
                }
                try {
                    Method m = target.getClass().getMethod(method.getName(), method.getParameterTypes());
                    m.setAccessible(true);
                    return m.invoke(target, args);
                } catch (NoSuchMethodException e) {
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
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        };
        return type.cast(Proxy.newProxyInstance(DefineObjectsTag.class.getClassLoader(), new Class<?>[] {type}, handler));
    }
}
