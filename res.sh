# Unpacks the AARs (their classes into target/classes, their res for aapt), then builds
# R (compiled into target/classes) and target/resources.ap_ for Robolectric with Debian's aapt.
set -e
cd target
mkdir -p classes gen
for a in aar/*.aar; do
  x=x-$(basename $a .aar)
  unzip -qqo $a classes.jar 'res/*' AndroidManifest.xml -d $x >/dev/null 2>&1 || true
  [ -f $x/classes.jar ] && unzip -qo $x/classes.jar -d classes
  [ -d $x/res ] && res="$res -S $x/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/AndroidManifest.xml)"
done
sed -i 's/<id name=/<item type="id" name=/' x-*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  --extra-packages ${pkgs#:} -I /usr/share/android-framework-res/framework-res.apk -J gen -F resources.ap_
javac -nowarn -d classes $(find gen -name R.java)
