#!/usr/bin/env bash
# Builds the app and runs its Robolectric tests in one command, on a clean clone of a fresh Debian machine:
# installs Debian's aapt and android-framework-res when missing, then runs Maven.
# Extra arguments go to Maven, e.g.  ./run.sh -Dtest=AppStart  (the start: see README.md)
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  SUDO=""
  if [ "$(id -u)" -ne 0 ]; then SUDO="sudo"; fi
  $SUDO apt-get update -q
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q --no-install-recommends aapt android-framework-res
fi
exec mvn -B test "$@"
