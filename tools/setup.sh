#!/usr/bin/env bash
# Makes the AARs that the build uses usable by Maven: each AAR listed in tools/aars.txt is fetched,
# and its classes.jar is put into the local repository as a jar under the AAR's own coordinates.
# An AAR marked "jetify" was built against the old support library: its classes are renamed to
# AndroidX with jarjar and tools/jetify.rules. Their res/ folders are read later by tools/aapt.sh.
# Safe to run again: done ones are skipped.
set -euo pipefail
cd "$(dirname "$0")/.."
# Maven's local repository (where user.home points, which need not be $HOME)
repo=$(mvn -B -q help:evaluate -Dexpression=settings.localRepository -DforceStdout | sed 's/\x1b\[[0-9;]*m//g')
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT

jarjar=org.pantsbuild:jarjar:1.7.2
jarjar_cp() {
  mvn -B -q dependency:get -Dartifact=$jarjar >&2
  local cp="$repo/org/pantsbuild/jarjar/1.7.2/jarjar-1.7.2.jar" d
  for d in org/ow2/asm/asm/7.0/asm-7.0 org/ow2/asm/asm-commons/7.0/asm-commons-7.0 org/ow2/asm/asm-tree/7.0/asm-tree-7.0 \
           org/apache/ant/ant/1.9.9/ant-1.9.9 org/apache/maven/maven-plugin-api/3.3.9/maven-plugin-api-3.3.9; do
    cp="$cp:$repo/$d.jar"
  done
  echo "$cp"
}

install_aar() { # G:A:V [jetify]
  IFS=: read -r g a v <<<"${1%% *}"
  local dir="$repo/${g//.//}/$a/$v"
  [ -f "$dir/$a-$v.jar" ] && [ -f "$dir/$a-$v.aar" ] && return 0
  mvn -B -q dependency:get -Dartifact="$g:$a:$v:aar" -Dtransitive=false
  unzip -p "$dir/$a-$v.aar" classes.jar > "$tmp/classes.jar"
  if [[ $1 == *" jetify" ]]; then
    java -cp "$(jarjar_cp)" org.pantsbuild.jarjar.Main process tools/jetify.rules "$tmp/classes.jar" "$tmp/jetified.jar"
    mv "$tmp/jetified.jar" "$tmp/classes.jar"
  fi
  cp "$tmp/classes.jar" "$dir/$a-$v.jar"
  echo "$a-$v.jar>=" >> "$dir/_remote.repositories"
  echo "installed $g:$a:$v as a jar"
}

while read -r coord; do [ -n "$coord" ] && install_aar "$coord"; done < tools/aars.txt
