#!/usr/bin/env bash
# Makes the AARs that the build uses usable by Maven: each AAR listed in tools/aars.txt is fetched,
# and its classes.jar is put into the local repository as a jar under the AAR's own coordinates.
# Their res/ folders are read later by tools/aapt.sh. Safe to run again: done ones are skipped.
set -euo pipefail
cd "$(dirname "$0")/.."
repo=${MAVEN_REPO:-$HOME/.m2/repository}
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT

install_aar() { # G:A:V
  IFS=: read -r g a v <<<"$1"
  local dir="$repo/${g//.//}/$a/$v"
  [ -f "$dir/$a-$v.jar" ] && [ -f "$dir/$a-$v.aar" ] && return 0
  mvn -B -q dependency:get -Dartifact="$g:$a:$v:aar" -Dtransitive=false
  unzip -p "$dir/$a-$v.aar" classes.jar > "$tmp/classes.jar"
  cp "$tmp/classes.jar" "$dir/$a-$v.jar"
  echo "$a-$v.jar>=" >> "$dir/_remote.repositories"
  echo "installed $g:$a:$v as a jar"
}

while read -r coord; do [ -n "$coord" ] && install_aar "$coord"; done < tools/aars.txt
