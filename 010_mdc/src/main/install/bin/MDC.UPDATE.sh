#!/bin/sh
# Runs the update job of the desktop collector (scheduled weekly by system/bin/unix_utils.sh -u).
MDC_HOME=/opt/ibm/mdc
JAVA=$MDC_HOME/jre/bin/java
[ -x "$JAVA" ] || JAVA=java
cd "$MDC_HOME" && exec "$JAVA" -cp "$MDC_HOME/lib/*" com.ibm.esa.mdc.update.MDCUpdate run
