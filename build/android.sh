#!/usr/bin/env bash
# Build step called by Maven (generate-sources): unpacks the AARs, links the app's resources
# with Debian's aapt and generates R, writes Robolectric's test config, and compiles the
# native stand-in under stubs/ when it exists.  Argument: the build directory (target/).
set -euo pipefail
target=$(cd "$1" && pwd)
base=$(pwd)
aars="$target/aar"
gen="$target/generated-sources/r"
classes="$target/classes"
mkdir -p "$gen" "$classes" "$target/test-classes/com/android/tools" "$target/native"

resdirs=()
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$aars/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt1 does not read <id name="x"/> in values files
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    [ -f "$dir/classes.jar" ] && (cd "$classes" && unzip -q -o "$dir/classes.jar" -x 'META-INF/*')
  fi
  case "$name" in monitor-*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ "$pkg" != "androidx.cardview" ] && packages+=("$pkg")
  fi
done
# androidx.test:monitor is for the tests only
for dir in "$aars"/monitor-*/; do
  [ -f "$dir/classes.jar" ] && (cd "$target/test-classes" && unzip -q -o "$dir/classes.jar" -x 'META-INF/*')
done

if [ -f src/main/AndroidManifest.xml ]; then
  extra=$(IFS=:; echo "${packages[*]}")
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
  cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.jalratro.polarsensorlogger
PROPS
fi

if compgen -G "stubs/native/*.c" > /dev/null; then
  java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
  gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    stubs/native/*.c -lm -o "$target/native/libpmsmart.so"
fi
