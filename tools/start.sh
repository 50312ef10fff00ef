#!/usr/bin/env bash
# Starts the app under Robolectric against the stand-in web (stubs/web) and prints what the home screen
# shows, writing a screenshot to target/start-screenshot.png.
#   tools/start.sh [link-to-share] [data-folder]
# With a link, MainActivity gets it as a shared text (ACTION_SEND text/plain), the way users hand it a
# tweet. The data folder holds the tweets, pages and media the stand-in web answers with (README).
set -euo pipefail
cd "$(dirname "$0")/.."
args=( -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "-Dstart.link=${1:-}" "-Dstart.seconds=${START_SECONDS:-8}" )
[ -n "${2:-}" ] && args+=( "-Dstubweb.dir=$(realpath "$2")" )
exec mvn "${args[@]}"
