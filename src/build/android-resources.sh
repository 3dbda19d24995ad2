#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml).
# 1. Stages the sources that are in the build: the files and folders named in the sources list
#    (src/build/sources.txt; a line "-path" leaves a file or folder out again): main code and the
#    library stand-ins under stubs/NAME/ into target/staged-main, tests and stubs/server into
#    target/staged-test.
# 2. Puts the classes of the AARs (copied by maven-dependency-plugin to target/aars/{main,test})
#    on the class path: unzipped into target/aar-classes (kotlinc's -classpath) and hard-linked
#    into target/classes (javac, surefire, exec); test-scope AARs likewise into target/test-classes.
# 3. Runs Debian's aapt over src/main/res + every AAR's res/: R.java for the app package and for
#    every AAR package and the packages the project reads R through (--extra-packages), and target/resources.ap_.
# 4. Writes com/android/tools/test_config.properties (read by Robolectric) into target/test-classes.
set -euo pipefail
base=$1                      # ${project.basedir}
out=$2                       # ${project.build.directory}
list=${3:-$base/src/build/sources.txt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

staged=$out/staged-main; staged_test=$out/staged-test
rm -rf "$staged" "$staged_test"; mkdir -p "$staged" "$staged_test"
declare -A chosen=()
while IFS= read -r line || [ -n "$line" ]; do
  line=${line%%#*}; line=$(echo "$line" | xargs)
  [ -n "$line" ] || continue
  drop=; [ "${line:0:1}" = - ] && { drop=1; line=${line:1}; }
  [ -e "$base/$line" ] || { echo "sources list: no such path: $line" >&2; exit 1; }
  while IFS= read -r f; do
    if [ -n "$drop" ]; then unset "chosen[$f]"; else chosen[$f]=1; fi
  done < <(cd "$base" && find "$line" -type f \( -name '*.kt' -o -name '*.java' \))
done < "$list"
for f in "${!chosen[@]}"; do
  case $f in
    src/main/java/*) to=$staged; rel=${f#src/main/java/};;
    src/test/java/*) to=$staged_test; rel=${f#src/test/java/};;
    stubs/server/*) to=$staged_test; rel=${f#stubs/server/};;
    stubs/*/*) to=$staged; rel=${f#stubs/*/};;
    *) echo "sources list: not a source folder: $f" >&2; exit 1;;
  esac
  mkdir -p "$to/$(dirname "$rel")"; cp "$base/$f" "$to/$rel"
done
echo "staged ${#chosen[@]} listed files into $staged and $staged_test"

manifest=$base/src/main/AndroidManifest.xml
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
app_pkg=$(pkg_of "$manifest")

res_args=(-S "$base/src/main/res")
extra=(com.velrivex.design com.velrivex.android.shared.qrcode com.velrivex.invest.domain)
for scope in main test; do
  classes=$out/aar-classes; [ $scope = test ] && classes=$out/aar-test-classes
  rm -rf "$classes"; mkdir -p "$classes"
  for aar in "$out"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qqo "$jar" -d "$classes" -x 'META-INF/*' 2> >(grep -v 'excluded filename not matched' >&2) || [ $? = 11 ]  # 11: a jar with nothing but META-INF
      # Kotlin finds top-level functions of a library through its .kotlin_module
      unzip -qqo "$jar" 'META-INF/*.kotlin_module' -d "$classes" 2>/dev/null || [ $? = 11 ]
    done
    if [ $scope = main ]; then
      [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
      p=$(pkg_of "$dir/AndroidManifest.xml"); [ -n "$p" ] && extra+=("$p")
    fi
  done
done

for pair in aar-classes:classes aar-test-classes:test-classes; do
  from=$out/${pair%%:*}; to=$out/${pair##*:}
  mkdir -p "$to"
  cp -a --link --remove-destination "$from/." "$to/" 2>/dev/null || cp -a --remove-destination "$from/." "$to/"
done

gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
extra_joined=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${res_args[@]}" -I "$framework" \
  --extra-packages "$extra_joined" \
  -J "$gen" -F "$out/resources.ap_"

cfg=$out/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$manifest
android_custom_package=$app_pkg
PROPS
echo "aapt: R.java for $app_pkg + ${#extra[@]} library packages, $out/resources.ap_"
