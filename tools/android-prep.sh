#!/usr/bin/env bash
# Android build step for Maven (generate-sources): unpacks the AARs that Maven copied into target/aar,
# puts their classes on the class path, compiles src/main/res with aapt into R classes and a resource
# package, and tells Robolectric where the manifest and the resource package are.
# Usage: android-prep.sh <basedir> <target dir> <app package> [backend address]
set -euo pipefail
base=$1 target=$2 pkg=$3 address=${4:-127.0.0.1}
framework=/usr/share/android-framework-res/framework-res.apk
x=$target/aar/x
mkdir -p "$x" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/aapt"

# Old support-library references in glide 3, graphview and slidinguppanel, remapped to androidx.
rules=$target/remap/rules.txt
cat > "$rules" <<'EOF'
rule android.support.v4.view.ViewCompat androidx.core.view.ViewCompat
rule android.support.v4.view.MotionEventCompat androidx.core.view.MotionEventCompat
rule android.support.v4.view.VelocityTrackerCompat androidx.core.view.VelocityTrackerCompat
rule android.support.v4.widget.ScrollerCompat androidx.core.widget.ScrollerCompat
rule android.support.v4.widget.EdgeEffectCompat androidx.core.widget.EdgeEffectCompat
rule android.support.v7.widget.RecyclerView* androidx.recyclerview.widget.RecyclerView@1
rule android.support.v4.app.* androidx.fragment.app.@1
rule android.support.annotation.* androidx.annotation.@1
EOF
remap() { # in.jar out.jar
  java -cp "$target/remap/jarjar.jar:$target/remap/asm.jar:$target/remap/asm-commons.jar:$target/remap/asm-tree.jar" \
    org.pantsbuild.jarjar.Main process "$rules" "$1" "$2" >/dev/null
}
if [ ! -f "$target/remap/glide-remapped.jar" ]; then
  remap "$target/remap/glide.jar" "$target/remap/glide-remapped.jar"
  unzip -qo "$target/remap/glide-remapped.jar" -d "$target/classes" -x 'META-INF/*'
fi

# Unpack each AAR once: its classes go to target/classes (test-only AARs to target/test-classes).
for scope in main test; do
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ "$scope" = test ] && [ -e "$target/aar/main/$name.aar" ] && continue
    d=$x/$name
    [ -d "$d" ] && continue
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    out=$target/classes; [ "$scope" = test ] && out=$target/test-classes
    jars=$(find "$d" -name '*.jar' -path '*classes.jar' -o -name '*.jar' -path '*/libs/*')
    for j in $jars; do
      case $name in
        com.jjoe64.graphview|com.sothree.slidinguppanel.library) remap "$j" "$j.remapped" && j=$j.remapped ;;
      esac
      unzip -qo "$j" -d "$out" -x 'META-INF/*' | grep -v caution || true
    done
    # aapt v1 can't read some newer resource forms: rewrite the unpacked copies
    if [ -d "$d/res" ]; then
      find "$d/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*/res/[^/]*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
      for f in "$d"/res/values*/*.xml; do
        [ -e "$f" ] || continue
        sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g;
          s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g;
          s#<dimen name="([^"]*)">([0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' "$f"
      done
      for f in "$d"/res/layout*/*.xml; do [ -e "$f" ] && sed -i -E 's#"@id/#"@+id/#g' "$f"; done
    fi
  done
done

# aapt: the app's res first, then each main AAR's res; an R class for the app and for each library package.
args=() extra=()
for d in "$x"/*/; do
  name=$(basename "$d")
  [ -e "$target/aar/main/$name.aar" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
packages=$(IFS=:; echo "${extra[*]}")
rm -rf "$target/generated-sources/aapt"/*
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${args[@]}" "${assets[@]}" -I "$framework" \
  -J "$target/generated-sources/aapt" --extra-packages "$packages" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
EOF

# The backend stand-in (stubs/backend): a hosts file that maps every host the code names to this
# machine, and a certificate for those names that the JVM trusts (see pom.xml backend.args).
b=$target/backend
if [ ! -f "$b/truststore.jks" ]; then
  mkdir -p "$b"
  hosts=$(grep -rhoE 'https?://[A-Za-z0-9.-]+' "$base/src/main/java" | sed -E 's#https?://##' | sort -u)
  printf "127.0.0.1 localhost\n%s %s\n" "$address" "$(echo $hosts)" > "$b/hosts"
  san=$(for h in $hosts localhost; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "SAN=${san%,}" -keystore "$b/keystore.jks" -storepass changeit -keypass changeit -storetype JKS >/dev/null 2>&1
  keytool -exportcert -alias backend -keystore "$b/keystore.jks" -storepass changeit -file "$b/backend.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -alias backend -file "$b/backend.cer" -keystore "$b/truststore.jks" -storepass changeit -storetype JKS >/dev/null 2>&1
fi
