/*
 * Helper of the console web container stand-in: the console's home page, the list of the tasks
 * the host knows that open a console page or an address, each a link that launches it
 * (/console/task?id=<task id> answers with a redirect to the task's page).
 */
package com.ibm.usmi.console.web;

import com.ibm.usmi.console.utils.DefaultISCPageTask;
import com.ibm.usmi.console.utils.DefaultURLTask;
import com.ibm.usmi.services.task.ITask;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Locale;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import stubs.host.HostActivator;
import stubs.host.TaskService;

public class ConsoleHomeServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        HostActivator host = HostActivator.getInstance();
        TaskService tasks = host == null ? null : host.getTaskService();
        String id = request.getParameter("id");
        if (id != null) {
            ITask task = tasks == null ? null : tasks.getByTaskID(id);
            String target = address(task);
            if (target == null) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND, id);
            } else {
                response.sendRedirect(target);
            }
            return;
        }
        response.setContentType("text/html; charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.println("<html><head><title>Console</title></head><body><h1>Console tasks</h1><ul id=\"tasks\">");
        if (tasks != null) {
            for (String taskID : tasks.getTaskIDs()) {
                ITask task = tasks.getByTaskID(taskID);
                if (address(task) == null) {
                    continue;
                }
                String title = task.getDisplayInfo() == null ? null : task.getDisplayInfo().getTitle(request.getLocale());
                out.println("<li><a id=\"" + escape(taskID) + "\" href=\"" + request.getContextPath() + "/task?id="
                    + URLEncoder.encode(taskID, "UTF-8") + "\">" + escape(title == null ? taskID : title) + "</a></li>");
            }
        }
        out.println("</ul></body></html>");
    }

    /** The address a task opens: its page, or its address; null for other tasks. */
    private static String address(ITask task) {
        if (task instanceof DefaultISCPageTask) {
            return ((DefaultISCPageTask) task).getPageURL(null);
        }
        if (task instanceof DefaultURLTask) {
            return ((DefaultURLTask) task).getPageURL(null);
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
