#!/usr/bin/env bash
# Builds the game if needed and opens it in MicroEmulator's window (needs a display, e.g. xvfb-run).
#   PHONE   this phone's folder: record stores and device memory (default: ./phone)
#   NUMBER  this phone's number for MMS challenges (default: +15550001)
#   SPOOL   the folder that carries MMS between phones on this machine (default: ./mms-spool)
#   VARIANT region: EU_VERSION, CH_VERSION, HK_VERSION or TW_VERSION (default: the JAD's, EU_VERSION)
set -e
cd "$(dirname "$0")"
mvn -B -q package -DskipTests
PHONE=$(realpath -m "${PHONE:-phone}")
SPOOL=$(realpath -m "${SPOOL:-mms-spool}")
mkdir -p "$PHONE/.microemulator/filesystem/c:/image" "$PHONE/.microemulator/filesystem/c:/pictures" "$SPOOL"
JAD=SlidePuzzle.jad
if [ -n "$VARIANT" ]; then
    JAD="$PHONE/SlidePuzzle.jad"
    sed "s/^VARIANT: .*/VARIANT: $VARIANT/" SlidePuzzle.jad > "$JAD"
fi
exec java -Duser.home="$PHONE" -Dmms.spool="$SPOOL" -Dmms.number="${NUMBER:-+15550001}" \
    -Dpim.contacts="$PHONE/contacts.txt" -Dcamera.picture="$PHONE/camera.jpg" \
    -cp "target/slide-puzzle-1.0-stubs.jar:target/slide-puzzle-1.0.jar:target/lib/*" \
    org.microemu.app.Main GameMIDlet --propertiesjad "$JAD"
