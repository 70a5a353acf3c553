#!/bin/sh
# Helper of the desktop collector for UNIX systems.
#   -s                         print this machine's serial number
#   -c script:hour:day         schedule script monthly (cron), at hour:00 on day of month
#   -u script:HH:MM:Day        schedule script weekly (cron), at HH:MM on weekday Day (Mon..Sun)
#   -r script                  remove the cron entries of script
#   -n script                  print "hour:day" of script's cron entry; exit 1 when there is none
#   -a                         check that /opt has room for an installation (800 MB)
# The crontab command used is $CRONTAB, or crontab.

CRONTAB=${CRONTAB:-crontab}

cron_list() {
    $CRONTAB -l 2>/dev/null
}

cron_remove() {
    cron_list | grep -v -F "$1" > /tmp/mdc.cron.$$
    $CRONTAB /tmp/mdc.cron.$$
    rc=$?
    rm -f /tmp/mdc.cron.$$
    return $rc
}

cron_add() {
    { cron_list | grep -v -F "$2"; echo "$1 $2"; } > /tmp/mdc.cron.$$
    $CRONTAB /tmp/mdc.cron.$$
    rc=$?
    rm -f /tmp/mdc.cron.$$
    return $rc
}

weekday() {
    case "$1" in
        Sun) echo 0 ;; Mon) echo 1 ;; Tue) echo 2 ;; Wed) echo 3 ;; Thu) echo 4 ;; Fri) echo 5 ;; Sat) echo 6 ;;
        *) echo "*" ;;
    esac
}

case "$1" in
-s)
    if command -v lsvpd >/dev/null 2>&1; then
        s=`lsvpd 2>/dev/null | awk '$1 == "*SE" { print $2; exit }'`
        if [ -n "$s" ]; then echo "$s"; exit 0; fi
    fi
    for f in /sys/class/dmi/id/product_serial; do
        if [ -r "$f" ] && [ -n "`cat $f 2>/dev/null | tr -d ' '`" ]; then cat "$f"; exit 0; fi
    done
    if command -v dmidecode >/dev/null 2>&1; then
        s=`dmidecode -s system-serial-number 2>/dev/null | head -1`
        if [ -n "$s" ]; then echo "$s"; exit 0; fi
    fi
    if command -v uname >/dev/null 2>&1 && [ "`uname -s`" = "AIX" ]; then uname -m; exit 0; fi
    hostid
    ;;
-c)
    spec=`echo "$2" | tr -d ' '`
    script=`echo "$spec" | cut -d: -f1`
    hour=`echo "$spec" | cut -d: -f2`
    day=`echo "$spec" | cut -d: -f3`
    cron_add "0 $hour $day * *" "$script"
    ;;
-u)
    spec=`echo "$2" | tr -d ' '`
    script=`echo "$spec" | cut -d: -f1`
    hour=`echo "$spec" | cut -d: -f2`
    min=`echo "$spec" | cut -d: -f3`
    day=`echo "$spec" | cut -d: -f4`
    cron_add "$min $hour * * `weekday $day`" "$script"
    ;;
-r)
    cron_remove "`echo "$2" | tr -d ' '`"
    ;;
-n)
    line=`cron_list | grep -F "$2" | head -1`
    [ -z "$line" ] && exit 1
    echo "$line" | awk '{ print $2 ":" $3 }'
    ;;
-a)
    free=`df -Pk /opt 2>/dev/null | awk 'NR==2 { print $4 }'`
    [ -n "$free" ] && [ "$free" -ge 819200 ]
    ;;
*)
    echo "usage: $0 -s | -c script:hour:day | -u script:HH:MM:Day | -r script | -n script | -a" >&2
    exit 2
    ;;
esac
