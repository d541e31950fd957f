#!/bin/bash
# Packs res/ and assets/ with aapt so that every resource keeps the id that R.java gives it:
# public.xml pins each R.java entry whose resource exists in res/ (and every id), ids.xml declares the ids.
set -e
cd "$(dirname "$0")"
R=src/main/java/net/sylaria/runningcars/R.java
rm -rf target/res && mkdir -p target/res/values assets
[ -d res ] && cp -r res/. target/res/
{
  for d in target/res/*/; do
    case "$d" in
      */values*/) sed -n 's/.*<\(string-array\|integer-array\|array\|string\|color\|style\|dimen\|attr\)[^>]* name="\([^"]*\)".*/\1 \2/p' "$d"*.xml 2>/dev/null \
                  | sed 's/^[a-z]*-array /array /; s/\./_/g' ;;
      *) t=$(basename "$d"); t=${t%%-*}; for f in "$d"*; do [ -f "$f" ] && b=$(basename "$f") && echo "$t ${b%%.*}"; done ;;
    esac
  done
} | sort -u > target/res-present.txt
awk -v present=target/res-present.txt '
  BEGIN { while ((getline l < present) > 0) have[l] = 1
          print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" > "target/res/values/public.xml"
          print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" > "target/res/values/ids.xml" }
  /static final class/ { type = $5 }
  /public static final int/ { split($5, a, "[=;]"); name = a[1]; id = a[2]
    if (type == "id") print "  <item type=\"id\" name=\"" name "\"/>" > "target/res/values/ids.xml"
    if (type == "id" || ((type " " name) in have))
      print "  <public type=\"" type "\" name=\"" name "\" id=\"" id "\"/>" > "target/res/values/public.xml" }
  END { print "</resources>" > "target/res/values/public.xml"; print "</resources>" > "target/res/values/ids.xml" }
' "$R"
aapt package -f -M AndroidManifest.xml -S target/res -A assets \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
