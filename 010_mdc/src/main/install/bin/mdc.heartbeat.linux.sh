#!/bin/sh
# Runs the desktop collector: Starter heartbeat (scheduled by system/bin/unix_utils.sh where it is a scheduled job).
MDC_HOME=/opt/ibm/mdc
JAVA=$MDC_HOME/jre/bin/java
[ -x "$JAVA" ] || JAVA=java
cd "$MDC_HOME" && exec "$JAVA" -cp "$MDC_HOME/lib/*" com.ibm.esa.mdc.ui.Starter heartbeat "$@"
