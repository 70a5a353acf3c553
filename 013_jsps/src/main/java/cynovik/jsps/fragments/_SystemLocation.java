/*
 * Writes one fixed block of markup as the response body: a location form with a message box and a
 * two-column grid of label and input pairs for telephone, country, address and placement details.
 * `_jspService` gets a page context from the default JSP factory and streams static character
 * arrays to its writer in a set order. It always releases the context in a `finally` block. On
 * failure it clears unsent output and passes the error to the page context, except for skip-page
 * signals, which end the page quietly. Every request gets the same text, because no request data
 * is read.
 */
package cynovik.jsps.fragments;

import com.ibm.ws.jsp.runtime.HttpJspBase;
import com.ibm.ws.jsp.runtime.JspClassInformation;
import com.ibm.ws.jsp.runtime.WsSkipPageException;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.ProtectedFunctionMapper;

/**
 * Serves the page and reports its dependants, version and debug flag through
 * `JspClassInformation`; all of that state is static and shared by every instance.
 */
public final class _SystemLocation
  extends HttpJspBase
  implements JspClassInformation
{
  /**
   * Hands back the shared static array itself, not a copy, so a caller that changes it changes
   * what every later caller sees.
   */
  public String[] getDependants()
  {
    return _jspx_dependants;
  }

  private static String[] _jspx_dependants;
  
  /**
   * The version string reported by `getVersionInformation`; it stays "unknown" because nothing in
   * this class reassigns it.
   */
  private static String _jspx_classVersion = new String("unknown");
  /**
   * Reported by `isDebugClassFile`; it is false and nothing here changes it.
   */
  private static boolean _jspx_isDebugClassFile = false;
  
  public String getVersionInformation()
  {
     return _jspx_classVersion;
  }

  public boolean isDebugClassFile()
  {
     return _jspx_isDebugClassFile;
  }

  /**
   * A single newline, written many times in a row at the start of `_jspService` to reproduce blank
   * lines ahead of the markup.
   */
  private static final char _jsp_string1[] = "\n".toCharArray();
  private static final char _jsp_string2[] = " \n".toCharArray();
  /**
   * Opens the panel box, places the message box bound to `messageBoxBean`, and opens a two-column
   * panel grid. Everything from `_jsp_string4` to `_jsp_string16` is written inside that grid, and
   * `_jsp_string17` closes both the grid and the box, so this chunk must be written first.
   */
  private static final char _jsp_string3[] = "\n<hx:panelBox layout=\"pageDirection\" id=\"systemLocation_systemLocation\" styleClass=\"esaPanelNoPadding\">\n\n\t<usmc:messageBox id=\"systemLocation_messagebox\"\n                messageCollection=\"#{messageBoxBean.messages}\"\n                styleClass=\"taskInfo\"\n                immediate=\"true\"\n                closeLinkVisible=\"true\"\n                helpListener=\"#{messageBoxBean.handleHelp}\"\n                closeListener=\"#{messageBoxBean.handleClose}\"\n                responseListener=\"#{messageBoxBean.handleResponse}\"\n                />\n\t\t\t\t\t\t\t\n  \t\t<h:panelGrid id=\"systemLocation_panelGrid2\" styleClass=\"panelGrid\" columns=\"2\">\n\n\t\t\t".toCharArray();
  /**
   * Telephone row: in the two-column grid, each label and input pair fills one row. This pair is
   * marked required and also carries an auto-focus child tag.
   */
  private static final char _jsp_string4[] = "\n\t\t\t<usmc:outputLabel id=\"systemTelephone_outputLabel\" styleClass=\"outputLabel\" for=\"systemTelephone_inputText\">\n\t\t\t\t<h:outputText id=\"systemTelephone_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_LOCATION_TELEPHONE}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h:inputText id=\"systemTelephone_inputText\" styleClass=\"inputText_Required\" value=\"#{systemLocationBean.telephone}\" required=\"true\" size=\"64\">\n\t\t    \t<exfaces:autoFocus id=\"building_autoFocus\"/>\n\t\t    </h:inputText>\n\t\t\t\n\t\t\t".toCharArray();
  /**
   * The country drop-down takes its choices from `systemLocationBean.countryList` and is required,
   * like the text fields that follow it up to building.
   */
  private static final char _jsp_string5[] = "\n\t\t\t<usmc:outputLabel id=\"countryLocation_outputLabel\" styleClass=\"outputLabel\" for=\"countryLocation_List\">\n\t\t\t\t<h:outputText id=\"countryLocation_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_LOCATION_COUNTRY}\" />\n\t\t\t</usmc:outputLabel>\n        \t<h:selectOneMenu id=\"countryLocation_List\" value=\"#{systemLocationBean.country}\" styleClass=\"inputText_Required\" required=\"true\">\n\t\t\t\t<f:selectItems value=\"#{systemLocationBean.countryList}\" />\n\t       \t</h:selectOneMenu>\n\n\t\t\t".toCharArray();
  private static final char _jsp_string6[] = "\n\t\t\t<usmc:outputLabel id=\"streetAddress1Location_outputLabel\" styleClass=\"outputLabel\" for=\"streetAddress1Location_inputText\">\n\t\t\t\t<h:outputText id=\"streetAddress1Location_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_LOCATION_STREET}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h:inputText id=\"streetAddress1Location_inputText\" styleClass=\"inputText_Required\" value=\"#{systemLocationBean.street1}\" required=\"true\" size=\"64\" />\n\n\t\t\t".toCharArray();
  private static final char _jsp_string7[] = "\n\t\t\t<usmc:outputLabel id=\"cityLocation_outputLabel\" styleClass=\"outputLabel\" for=\"cityLocation_inputText\">\n\t\t\t\t<h:outputText id=\"cityLocation_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_LOCATION_CITY}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h:inputText id=\"cityLocation_inputText\" styleClass=\"inputText_Required\" value=\"#{systemLocationBean.city}\" required=\"true\" size=\"64\" />\n\n\t\t\t".toCharArray();
  private static final char _jsp_string8[] = "\n\t\t\t<usmc:outputLabel id=\"stateLocation_outputLabel\" styleClass=\"outputLabel\" for=\"stateLocation_inputText\">\n\t\t\t\t<h:outputText id=\"stateLocation_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_LOCATION_STATE}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h:inputText id=\"stateLocation_inputText\" styleClass=\"inputText_Required\" value=\"#{systemLocationBean.state}\" required=\"true\" size=\"64\" />\n\n\t\t\t".toCharArray();
  private static final char _jsp_string9[] = "\n\t\t\t<usmc:outputLabel id=\"postalCodeLocation_outputLabel\" styleClass=\"outputLabel\" for=\"postalCodeLocation_inputText\">\n\t\t\t\t<h:outputText id=\"postalCodeLocation_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_LOCATION_POSTAL_CODE}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h:inputText id=\"postalCodeLocation_inputText\" styleClass=\"inputText_Required\" value=\"#{systemLocationBean.postalCode}\" required=\"true\" size=\"64\" />\n\t\t\t\t\t\t\t\t\t\n\t\t\t".toCharArray();
  /**
   * Building is the last required field. The floor, room, row, aisle and other-information inputs
   * that follow have no required attribute and use the plain `inputText` style.
   */
  private static final char _jsp_string10[] = "\n\t\t\t<usmc:outputLabel id=\"building_outputLabel\" styleClass=\"outputLabel\" for=\"building_inputText\">\n\t\t\t\t<h:outputText id=\"building_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_LOCATION_BUILDING}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h:inputText id=\"building_inputText\" styleClass=\"inputText_Required\" value=\"#{systemLocationBean.building}\" required=\"true\" size=\"64\" />\n\n\t\t\t\n\t\t\t".toCharArray();
  private static final char _jsp_string11[] = "\n\t\t\t<usmc:outputLabel id=\"systemFloor_outputLabel\" styleClass=\"outputLabel\" for=\"systemFloor_inputText\">\n\t\t\t\t<h:outputText id=\"systemFloor_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_LOCATION_FLOOR}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h:inputText id=\"systemFloor_inputText\" styleClass=\"inputText\" value=\"#{systemLocationBean.floor}\" size=\"64\" />\n\t\t\t\n\t\t\t".toCharArray();
  private static final char _jsp_string12[] = "\n\t\t\t<usmc:outputLabel id=\"systemRoomNumber_outputLabel\" styleClass=\"outputLabel\" for=\"systemRoomNumber_inputText\">\n\t\t\t\t<h:outputText id=\"systemRoomNumber_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_LOCATION_ROOM_NUMBER}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h:inputText id=\"systemRoomNumber_inputText\" styleClass=\"inputText\" value=\"#{systemLocationBean.roomNumber}\" size=\"64\" />\n\t\t\t\n\t\t\t".toCharArray();
  private static final char _jsp_string13[] = "\n\t\t\t<usmc:outputLabel id=\"systemRow_outputLabel\" styleClass=\"outputLabel\" for=\"systemRow_inputText\">\n\t\t\t\t<h:outputText id=\"systemRow_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_LOCATION_ROW}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h:inputText id=\"systemRow_inputText\" styleClass=\"inputText\" value=\"#{systemLocationBean.row}\" size=\"64\" />\n\t\t\t\n\t\t\t".toCharArray();
  private static final char _jsp_string14[] = "\n\t\t\t<usmc:outputLabel id=\"aisle_outputLabel\" styleClass=\"outputLabel\" for=\"aisle_inputText\">\n\t\t\t\t<h:outputText id=\"aisle_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_LOCATION_AISLE}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h:inputText id=\"aisle_inputText\" styleClass=\"inputText\" value=\"#{systemLocationBean.aisle}\" size=\"64\" />\n\t\t\t\n\t\t\t".toCharArray();
  /**
   * Displaced height goes through `systemLocationBean.validateNumber`. The `floatNumber` attribute
   * set to true and the `fieldName` label are passed as component attributes for that validator to
   * read.
   */
  private static final char _jsp_string15[] = "\n\t\t\t<usmc:outputLabel id=\"displacedHeight_outputLabel\" styleClass=\"outputLabel\" for=\"displacedHeight_inputText\">\n\t\t\t\t<h:outputText id=\"displacedHeight_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_LOCATION_DISPLACED_HEIGHT}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h:inputText id=\"displacedHeight_inputText\" styleClass=\"inputText\" value=\"#{systemLocationBean.displacedHeight}\" validator=\"#{systemLocationBean.validateNumber}\" size=\"64\">\n\t\t\t\t<f:attribute name=\"floatNumber\" value=\"true\" />\n\t\t\t\t<f:attribute name=\"fieldName\" value=\"#{MRI.GETTINGSTARTED_LOCATION_DISPLACED_HEIGHT}\" />\n\t\t\t</h:inputText>\n\t\t\t\t\t\t\n\t\t\t".toCharArray();
  /**
   * Altitude uses the same validator and attributes as displaced height, only with its own label
   * key.
   */
  private static final char _jsp_string16[] = "\n\t\t\t<usmc:outputLabel id=\"altitude_outputLabel\" styleClass=\"outputLabel\" for=\"altitude_inputText\">\n\t\t\t\t<h:outputText id=\"altitude_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_LOCATION_ALTITUDE}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h:inputText id=\"altitude_inputText\" styleClass=\"inputText\" value=\"#{systemLocationBean.altitude}\" validator=\"#{systemLocationBean.validateNumber}\" size=\"64\">\n\t\t\t\t<f:attribute name=\"floatNumber\" value=\"true\" />\n\t\t\t\t<f:attribute name=\"fieldName\" value=\"#{MRI.GETTINGSTARTED_LOCATION_ALTITUDE}\" />\n\t\t\t</h:inputText>\n\t\t\t\n\t\t\t".toCharArray();
  /**
   * Last field row. It then closes the `panelGrid` and `panelBox` opened in `_jsp_string3`, so it
   * must be written after every other chunk.
   */
  private static final char _jsp_string17[] = "\n\t\t\t<usmc:outputLabel id=\"otherInformation_outputLabel\" styleClass=\"outputLabel\" for=\"otherInformation_inputText\">\n\t\t\t\t<h:outputText id=\"otherInformation_outputText\" styleClass=\"outputText\" value=\"#{MRI.GETTINGSTARTED_LOCATION_OTHER_INFORMATION}\" />\n\t\t\t</usmc:outputLabel>\n\t\t\t<h:inputText id=\"otherInformation_inputText\" styleClass=\"inputText\" value=\"#{systemLocationBean.otherInformation}\" size=\"64\" />\n\n\t\t</h:panelGrid>\n\t\t\n</hx:panelBox>\t\n".toCharArray();

  private static ProtectedFunctionMapper _jspx_fnmap = null;


  /**
   * Writes the chunks in the order `string1` (17 times), `string2`, `string1` (5 times), then
   * `string3` through `string17`. Changing the order breaks the nesting of the markup, because the
   * opening and closing tags sit in separate chunks.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
  {

    // All four start as null so that the `catch` and `finally` blocks can tell how far setup got
    // before an exception.
    JspFactory factory = null;
    PageContext pageContext = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;


    try {
      factory = JspFactory.getDefaultFactory();
      // The content type is set before the page context and writer exist, while the response can
      // still take headers.
      response.setContentType("text/html");
      // The arguments give no error-page URL (null), ask for a session (true), set an
      // 8192-character buffer and turn on auto-flush. Output is therefore held in the buffer until
      // it fills or the page ends, and it can still be cleared after an error.
      pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
      // These three calls only fetch objects; their results are thrown away and nothing else in
      // this method uses them.
      pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      out = pageContext.getOut();
      // A second reference to the writer, kept so the `catch` block can reach the writer
      // `getPageContext` returned.
      _jspx_out = out;

      // The 17 single-newline writes here, one `" \n"`, then five more newlines put 23 line breaks
      // and one space ahead of the markup.
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string2);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      out.write(_jsp_string1);
      // From here on, each write adds one whole block of markup. For example, `_jsp_string4` is
      // the telephone label and input, and `_jsp_string17` is the last row plus the closing tags.
      out.write(_jsp_string3);
      out.write(_jsp_string4);
      out.write(_jsp_string5);
      out.write(_jsp_string6);
      out.write(_jsp_string7);
      out.write(_jsp_string8);
      out.write(_jsp_string9);
      out.write(_jsp_string10);
      out.write(_jsp_string11);
      out.write(_jsp_string12);
      out.write(_jsp_string13);
      out.write(_jsp_string14);
      out.write(_jsp_string15);
      out.write(_jsp_string16);
      out.write(_jsp_string17);

    } catch (Throwable t) {
      // A `SkipPageException` means processing stopped on purpose, so it is neither reported nor
      // passed on to error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Dropping what is still buffered keeps half-written form markup out of the error output.
        // The check skips writers with no buffer and the case where the writer was never obtained.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // If the exception came before `getPageContext` returned, `pageContext` is null and the
        // exception is swallowed here without any handling.
        if (pageContext != null) pageContext.handlePageException(t);
      }
      else if (t instanceof WsSkipPageException)
      {
        ((WsSkipPageException)t).printStackTraceIfTraceEnabled();
      }

    } finally {
      // Runs on success and on every failure, so the page context goes back to the factory every
      // time one was obtained. `factory` is null only if `getDefaultFactory` itself threw, and
      // then there is nothing to release.
      if (factory != null) factory.releasePageContext(pageContext);
    }

  }

}
