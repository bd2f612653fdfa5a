#!/usr/bin/env bash
# Host side of the fixed device paths the app uses (not part of the app): the app data folder where
# EditorActivity.libraryAdd installs the ffmpeg asset, and /system/bin/chmod that marks it
# executable. The previous copy is removed so that libraryAdd installs the asset as on a new device.
set -e
mkdir -p /data/data/com.elsalix.videoeditor /system/bin
rm -f /data/data/com.elsalix.videoeditor/ffmpeg
[ -e /system/bin/chmod ] || ln -s "$(command -v chmod)" /system/bin/chmod
