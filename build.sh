#!/bin/sh
# Makes R and target/resources.ap_ with aapt, and unpacks what Maven leaves off the class path:
# the classes of the AARs (into target/classes), the apklib's sources and every library's resources.
set -e
repo=$1; fw=$2; t=target
mkdir -p $t/generated-sources/r $t/generated-sources/vpi $t/classes $t/lib $t/monitor
unzip -qo $repo/com/viewpagerindicator/library/2.4.1/library-2.4.1.apklib 'src/*' 'res/*' -d $t/lib/vpi
cp -r $t/lib/vpi/src/com $t/generated-sources/vpi/
# the apklib predates LinearLayout's protected hasDividerBeforeChildAt: widen its override to compile
sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' $t/generated-sources/vpi/com/viewpagerindicator/IcsLinearLayout.java
for a in com/android/volley/volley/1.2.1/volley-1.2.1 com/github/johnkil/print/print/1.3.1/print-1.3.1 com/github/bmelnychuk/atv/1.2.9/atv-1.2.9; do
  n=$(basename $a); unzip -qo $repo/$a.aar classes.jar 'res/*' -d $t/lib/$n 2>/dev/null || unzip -qo $repo/$a.aar classes.jar -d $t/lib/$n
  (cd $t/classes && unzip -qo ../lib/$n/classes.jar 'com/*')
done
(cd $t/monitor && unzip -qo $repo/androidx/test/monitor/1.8.0/monitor-1.8.0.aar classes.jar)
aapt package -f -m --auto-add-overlay --extra-packages com.viewpagerindicator:com.github.johnkil.print:com.unnamed.b.atv \
  -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -S $t/lib/vpi/res \
  -S $t/lib/print-1.3.1/res -S $t/lib/atv-1.2.9/res -A src/main/assets -I $fw -F $t/resources.ap_
