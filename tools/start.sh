#!/usr/bin/env bash
# Starts the program: the backend stand-in with a data file, then the launcher under Robolectric.
# Usage: bash tools/start.sh [data.json] [user id]   (defaults: stubs/backend/first-look.json, signed out)
# Prints the screen's visible texts; on x86_64, where Robolectric's native graphics loads, saves target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
data=$(realpath "${1:-stubs/backend/first-look.json}")
user=${2:-}
test=StartProgram png=
if [ "$(uname -m)" = x86_64 ]; then test=StartProgramPng png=$PWD/target/screen.png; fi
mvn -B -ntp -q test -Dtest="$test" -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  -Dbackend.data="$data" -Dstart.user="$user" -Dstart.png="$png" -Dbackend.log="$PWD/target/backend-requests.log"
