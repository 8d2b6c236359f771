#!/bin/bash
# Stand-in desktop for machines without one: starts Xvfb as the display and trayer as the system
# tray host when no DISPLAY is set, points ALSA at the stand-in sound device (stubs/asound.conf),
# runs the command given, then stops what it started.
# Usage: stubs/desktop.sh CMD [ARGS...]
export ALSA_CONFIG_PATH="$(cd "$(dirname "$0")" && pwd)/asound.conf"
iniciados=()
if [ -z "$DISPLAY" ]; then
    numero=$(mktemp)
    Xvfb -displayfd 3 -screen 0 1280x800x24 -nolisten tcp 3>"$numero" 2>/dev/null &
    iniciados+=("$!")
    while [ ! -s "$numero" ]; do sleep 0.1; done
    export DISPLAY=":$(cat "$numero")"
    rm -f "$numero"
    trayer --edge top --align right --widthtype pixel --width 200 --height 24 >/dev/null 2>&1 &
    iniciados+=("$!")
    sleep 2  # o trayer precisa registrar a bandeja antes do programa
fi
"$@"
status=$?
if [ ${#iniciados[@]} -gt 0 ]; then kill "${iniciados[@]}" 2>/dev/null; wait; fi
exit $status
