/*
 * Runs an ffmpeg executable at a fixed path as a child process, one static method per editing
 * task, such as cutting, cropping, speed change, GIF output, audio extraction or replacement,
 * muting, resizing, rotating, frame export, merging, splitting, and building a video from images.
 * Most methods build an argument array, start the process with its error output merged into
 * standard output, and log each line until the stream ends, so the call holds its thread for the
 * whole run. Many take their time window from the static Utils.MinTime and Utils.TotalTime, which
 * must be set before the call. The reversing steps share static state: fpsfrominputvideo fills
 * fpsfromvideo, decodeimageFROMvideo reads it and fills totalFPSvideo, and renameIMAGES reads that
 * count.
 */
package com.elsalix.videoeditor.ffmpeg;

import android.os.Environment;
import android.util.Log;

import com.elsalix.videoeditor.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class cmdClass {

	/**
	 * Frame rate parsed by fpsfrominputvideo and passed as the output -r by decodeimageFROMvideo.
	 * It stays 0 until a video stream line has been parsed, so decodeimageFROMvideo would then
	 * pass "0.0".
	 */
	public static float fpsfromvideo = 0;

	public static void videoTOwatermark(String path, String wpath, String outPath) {

		try {

			// -ss and -t placed before -i are input options for the first input only, so ffmpeg
			// seeks to Utils.MinTime and reads Utils.TotalTime from there, while the watermark
			// input is read whole. The overlay filter draws the second input over the first, at
			// the top left corner by default, and the result is re-encoded with libx264 in
			// yuv420p.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-ss", "" + Utils.MinTime,
					"-t", "" + Utils.TotalTime,
					"-i", path,
					"-i", wpath,
					"-filter_complex", "'overlay'",
					"-pix_fmt", "yuv420p",
					"-c:v", "libx264",
					"-preset", "ultrafast",
					outPath
			};


			// ffmpeg writes its progress and errors to stderr, and merging them into stdout lets
			// the single reader below drain both, so the child does not stall on a full pipe.
			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);

			Process process = builder.start();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			Log.v("", "***Starting FFMPEG***");

			String line;

			// readLine returns null only when ffmpeg closes its output, which it does as it exits,
			// so this loop is what keeps the method from returning before the encode ends. The
			// exit code is not read.
			while ((line = reader.readLine()) != null) {

				Log.d("", "***" + line + "***");

			}

			Log.d("Stop", "After While");

		} catch (IOException e) {


			// An IOException comes from start, for example when the executable is absent or cannot
			// run, or from reading; it is only printed, and the method returns as if it had
			// finished.
			e.printStackTrace();
		}

	}
	public static void videoTOcrop(String path, float w,float h,float x,float y,String outPath) {

		try {

			// The crop values are floats, so each one prints with a decimal part: w=640, h=360,
			// x=10, y=20 give "crop=640.0:360.0:10.0:20.0". The audio is copied unchanged while
			// the video is re-encoded.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-ss", "" + Utils.MinTime,
					"-t", "" + Utils.TotalTime,
					"-i", path,
					"-vf", "crop="+w+":"+h+":"+x+":"+y,
					"-c:a", "copy",
					"-preset", "ultrafast",
					"-strict", "experimental",
					outPath
			};


			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);

			Process process = builder.start();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			Log.v("", "***Starting FFMPEG***");

			String line;

			while ((line = reader.readLine()) != null) {

				Log.d("", "***" + line + "***");

			}

			Log.d("Stop", "After While");

		} catch (IOException e) {


			Log.v("", "Catch memory");

			e.printStackTrace();

		}

	}

	public static void videoTOfast(String path, String filter, String outPath) {

		try {

			// The caller's filter is passed whole as the -vf value, the output is written at 12
			// frames per second, and -an drops the audio track.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-ss", "" + Utils.MinTime,
					"-t", "" + Utils.TotalTime,
					"-i", path,
					"-r", "12",
					"-vf", filter,
					"-an",
					outPath
			};


			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);

			Process process = builder.start();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			Log.v("", "***Starting FFMPEG***");

			String line;

			while ((line = reader.readLine()) != null) {

				Log.d("", "***" + line + "***");

			}

			Log.d("Stop", "After While");

		} catch (IOException e) {


			Log.v("", "Catch memory");

			e.printStackTrace();
		}

	}

	public static void videoTOslow(String path, String filter, String outPath) {
		try {
			// Same arguments as videoTOfast except that the read length comes from
			// Utils.TotalSlowTime instead of Utils.TotalTime.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-ss", "" + Utils.MinTime,
					"-t", "" + Utils.TotalSlowTime,
					"-i", path,
					"-r", "12",
					"-vf", filter,
					"-an",
					outPath
			};
			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
			Process process = builder.start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			Log.v("", "***Starting FFMPEG***");
			String line;
			while ((line = reader.readLine()) != null) {
				Log.d("", "***" + line + "***");
			}
			Log.d("Stop", "After While");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void videoTOgif(String path, String pal, String outPath) {

		try {

			// pal is a palette image, as written by videoTOgifI, given as input 1. The chain
			// scales input 0 to 10 fps and 320 pixels wide with the height derived from the aspect
			// ratio (-1), labels it [x], and maps its colours to the palette with paletteuse. The
			// fps and scale here match those in videoTOgifI, so the palette is built from the same
			// frames it is applied to.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-ss", "" + Utils.MinTime,
					"-t", "" + Utils.TotalTime,
					"-i", path,
					"-i", pal,
					"-filter_complex", "fps=10,scale=320:-1:flags=lanczos[x];[x][1:v]paletteuse",
					outPath
			};

			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);

			Process process = builder.start();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			Log.v("", "***Starting FFMPEG***");

			String line;

			while ((line = reader.readLine()) != null) {

				Log.d("", "***" + line + "***");

			}

			Log.d("Stop", "After While");

		} catch (IOException e) {


			Log.v("", "Catch memory");

			e.printStackTrace();
		}

	}


	public static void videoTOgifI(String path, String outPath) {
		try {
			// The first GIF pass turns the same window into a single palette image with
			// palettegen, and -y overwrites a palette left by an earlier run instead of stopping
			// at ffmpeg's overwrite prompt.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-y",
					"-ss", "" + Utils.MinTime,
					"-t", "" + Utils.TotalTime,
					"-i", path,
					"-vf", "fps=10,scale=320:-1:flags=lanczos,palettegen",
					outPath
			};
			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
			Process process = builder.start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			Log.v("", "***Starting FFMPEG***");
			String line;
			while ((line = reader.readLine()) != null) {
				Log.d("", "***" + line + "***");
			}
			Log.d("Stop", "After While");
		} catch (IOException e) {
			Log.v("", "Catch memory");
			e.printStackTrace();
		}
	}

	public static void videoTOmp3(String path, String outPath) {

		try {

			// -vn drops the video, and -acodec copy keeps the audio stream in its source codec
			// without re-encoding, so outPath's container must accept that codec. -y overwrites an
			// existing outPath.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-ss", "" + Utils.MinTime,
					"-t", "" + Utils.TotalTime,
					"-i", path,
					"-y",
					"-vn",
					"-acodec", "copy",
					"-strict", "experimental",
					outPath
			};

			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);

			Process process = builder.start();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			Log.v("", "***Starting FFMPEG***");

			String line;

			while ((line = reader.readLine()) != null) {

				Log.d("", "***" + line + "***");

			}

			Log.d("Stop", "After While");

		} catch (IOException e) {


			Log.v("", "Catch memory");

			e.printStackTrace();
		}

	}

	public static void videoTOmute(String path, String outPath) {


		try {

			// The video stream is copied without re-encoding and -an leaves out all audio.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-ss", "" + Utils.MinTime,
					"-t", "" + Utils.TotalTime,
					"-i", path,
					"-vcodec", "copy",
					"-an", outPath
			};

			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);

			Process process = builder.start();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			Log.v("", "***Starting FFMPEG***");

			String line;

			while ((line = reader.readLine()) != null) {

				Log.d("", "***" + line + "***");

			}

			Log.d("Stop", "After While");

		} catch (IOException e) {


			Log.v("", "Catch memory");

			e.printStackTrace();
		}

	}

	public static void videoTOresize(String path, String res, String outPath) {


		try {

			// res is the complete -vf value, for example "scale=640:360", so any filter chain the
			// caller builds is applied.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-ss", "" + Utils.MinTime,
					"-t", "" + Utils.TotalTime,
					"-i", path,
					"-vf", res,
					"-strict", "experimental",
					outPath
			};

			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);

			Process process = builder.start();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			Log.v("", "***Starting FFMPEG***");

			String line;

			while ((line = reader.readLine()) != null) {

				Log.d("", "***" + line + "***");

			}

			Log.d("Stop", "After While");

		} catch (IOException e) {


			Log.v("", "Catch memory");

			e.printStackTrace();
		}

	}

	public static void videoTOrotate(String path, String filter, String outPath) {


		try {

			// filter is the complete -vf value. The output is forced to 25 frames per second and
			// re-encoded with libx264.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-ss", "" + Utils.MinTime,
					"-t", "" + Utils.TotalTime,
					"-i", path,
					"-r", "25",
					"-vf", filter,
					"-c:v", "libx264",
					"-preset", "ultrafast",
					outPath
			};

			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);

			Process process = builder.start();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			Log.v("", "***Starting FFMPEG***");

			String line;

			while ((line = reader.readLine()) != null) {

				Log.d("", "***" + line + "***");

			}

			Log.d("Stop", "After While");

		} catch (IOException e) {

			e.printStackTrace();
		}

	}


	public static void videoTOimageseries(String path, String time, String outPath) {

		try {

			// No time window applies here, so the whole input is read. fps=time sets how many
			// frames per second are written: "1" gives one image per second and "1/5" one every
			// five seconds. outPath is expected to hold an image sequence pattern so that each
			// frame gets its own file.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-i", path, "-vf", "fps=" + time,
					outPath
			};

			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);

			Process process = builder.start();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			Log.v("", "***Starting FFMPEG***");

			String line;

			while ((line = reader.readLine()) != null) {

				Log.d("", "***" + line + "***");

			}

			Log.d("Stop", "After While");

		} catch (IOException e) {


			Log.v("", "Catch memory");

			e.printStackTrace();
		}

	}


	public static void setframerateFIX(String path, String minTime, String totalTime, String s, String outPath) {

		try {

			// The window comes from the arguments instead of Utils. Because -r 25 stands before
			// -i, it sets the rate at which input frames are read rather than converting the
			// output. -s sets the output size such as "640x360", the audio is copied, and -strict
			// -2 lets ffmpeg use codecs it marks as experimental.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-ss", "" + minTime,
					"-t", "" + totalTime,
					"-r", "25",
					"-i", path,
					"-s", s,
					"-c:v", "h264",
					"-preset", "ultrafast",
					"-c:a", "copy",
					"-strict", "-2",
					outPath
			};

			Log.i("original", "original");

			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);

			Process process = builder.start();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			Log.v("", "***Starting FFMPEG***");

			String line;

			while ((line = reader.readLine()) != null) {

				Log.v("", "***" + line + "***");
			}

			Log.v("", "***Ending FFMPEG***");

		} catch (IOException e) {


			Log.v("", "Catch memory");

			e.printStackTrace();
		}


	}


	public static void decodeimageFROMvideo(String inputVideo, String outputImage) {

		// The video window comes from Utils, and fpsfromvideo is used as the output rate, so
		// fpsfrominputvideo has to run first. outputImage is expected to be an image sequence
		// pattern, the frames that renameIMAGES renumbers later.
		try {
			// Run an executable
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-ss",
					"" + Utils.MinTime,
					"-t",
					"" + Utils.TotalTime,
					"-i",
					inputVideo,
					"-r", fpsfromvideo + "",
					outputImage

			};
			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);

			Process process = builder.start();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			Log.v("", "***Starting FFMPEG***");

			String line;

			while ((line = reader.readLine()) != null) {

				Log.w("", "***" + line + "***");

				// The final summary line carries the total number of decoded frames
				if (line.contains("Lsize")) {

					// Removing all whitespace turns "frame=  250 fps=..." into "frame=250fps=...",
					// so the text between the two markers is the bare count, here 250.
					line = line.replaceAll("\\s+", "");
					String ans = SubStringBetween.subStringBetween(line, "frame=", "fps=");
					// Only IOException is caught, so a count that is not an integer throws
					// NumberFormatException out of this method. Each matching line overwrites the
					// previous value.
					totalFPSvideo = Integer.parseInt(ans);
					System.out.println("ttfps==" + totalFPSvideo);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	private static String generateList(ArrayList<String> paths) {
		Writer writer = null;

		// The list always goes to the same file under external storage, and FileOutputStream
		// truncates it, so each call replaces the list from the call before.
		File f = new File(Environment.getExternalStorageDirectory().getPath() + "/VEditor/temp/sample.txt");

		f.getParentFile().mkdirs();

		try {
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(f)));
			for (String path : paths) {
				// One "file '<path>'" line per input, the list format read by ffmpeg's concat
				// demuxer, a quote in the path written as '\''. The order of paths is the order of
				// the merged output.
				writer.write("file '" + path.replace("'", "'\\''") + "'\n");
				Log.d("", "Writing to list file: file '" + path + "'");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// On a write failure the method returns "/" rather than a list path, and mergeVideo
			// passes that on to ffmpeg as its input.
			return "/";
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Log.d("Wrote list file to " + f.getAbsolutePath(), "");

		return f.getAbsolutePath();
	}

	public static void mergeVideo(ArrayList<String> fullpaths, String merpath) {

		// The list has to be complete on disk before ffmpeg starts, because the concat demuxer
		// reads it as its single input.
		String pathFile = generateList(fullpaths);

		try {

			// -c copy joins the inputs without re-encoding. -safe 0 lets the list hold absolute
			// paths.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-f", "concat",
					"-safe", "0",
					"-i", pathFile,
					"-c", "copy",
					merpath
			};

			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);

			Process process = builder.start();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			Log.v("", "---Starting FFMPEG---");

			String line;

			while ((line = reader.readLine()) != null) {

				Log.v("", "***" + line + "***");

			}

			Log.v("", "---Ending FFMPEG---");

		} catch (IOException e) {


			Log.v("", "SAmple Catch memory");

			e.printStackTrace();

		}


	}

	// Renames frames 1..N to N..1 so that they play in reverse order
	public static void renameIMAGES(String framePattern, String newFramePattern) {
		// Frame number frame gets the new number totalFPSvideo + 1 - frame. With 3 frames this
		// maps 1 to 3, 2 to 2 and 3 to 1. The loop stops when newNumber reaches 0; with no frames
		// counted it renames nothing. The boolean returned by renameTo is ignored, so a failed
		// rename is not reported.
		int newNumber = totalFPSvideo;
		boolean done = newNumber < 1;
		int frame = 1;
		while (!done) {

			// framePattern and newFramePattern are format strings that take one integer and are
			// appended to the external storage root.
			File oldfile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + String.format(framePattern, frame));
			File newfile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + String.format(newFramePattern, newNumber));

			// A rename whose source is missing or whose target cannot be created is skipped
			// silently, and the loop goes on with the next number.
			oldfile.renameTo(newfile);

			newNumber--;
			frame++;
			if (newNumber == 0) {
				done = true;
			}
		}

	}

	public static void encodeMuteREVERSEvideoSam(String revfps, String inFile, String outfile) {
		try {

			// Both -r and -vcodec mjpeg stand before -i, so they set the frame rate and the
			// decoder for the input image sequence. For example, revfps "25" reads 25 images per
			// second of output. -t Utils.TotalTime caps the result at the length of the original
			// window.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-r", revfps + "",
					"-vcodec", "mjpeg",
					"-i", inFile,
					"-c:a", "copy",
					"-preset", "ultrafast",
					"-t", "" + Utils.TotalTime,
					outfile
			};

			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);

			Process process = builder.start();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			Log.v("", "***Starting FFMPEG***");

			String line;

			while ((line = reader.readLine()) != null) {

				Log.w("", "***" + line + "***");

			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

public static void fpsfrominputvideo(String path) {
	try {

		// With an input and no output, ffmpeg prints the stream information and then exits with an
		// error, so the loop below only needs that header text.
		Process process = new ProcessBuilder("/data/data/com.elsalix.videoeditor/ffmpeg", "-i", path)
				.redirectErrorStream(true).start();
		BufferedReader stdout = new BufferedReader(new InputStreamReader(
				process.getInputStream()));

		String line;
		String sentence;
		while ((line = stdout.readLine()) != null) {
			// Matches stream header lines such as "Stream #0:0[0x1](und): Video: h264, yuv420p,
			// 1280x720, 29.97 fps, 29.97 tbr"; the "[0x1]" stream id is optional, and the group
			// allows any number of "(lang)" tags before the colon.
			Pattern videoStream = Pattern.compile("\\s*Stream #\\d+:\\d+(\\[0x\\w+\\])?(\\(\\w+\\)\\s*)*:\\s*Video");
			Matcher matcher = videoStream.matcher(line);
			if (matcher.find()) {
				System.out.println("MATCH");
				sentence = line;
				System.out.println("sentence ___" + sentence);
				// With whitespace removed and the text split on "fps", the first piece ends in
				// ",29.97", and the text after its last comma is "29.97". With several video
				// streams the last matching line wins. A line with no fps value, such as cover art,
				// makes parseFloat throw NumberFormatException, which ends the reading and keeps
				// the value found before it.
				String[] strArray = sentence.replaceAll("\\s+", "").split("fps");
				sentence = strArray[0];
				int pos = sentence.lastIndexOf(',');
				sentence = sentence.substring(pos + 1);
				fpsfromvideo = Float.parseFloat(sentence);


			} else {
				System.out.println("NO MATCH");
			}

		}

	} catch (IOException | NumberFormatException e) {
		e.printStackTrace();
	}

}

	public static void videoTOaddaudio(String path, String wpath, String outPath) {


		try {

			// Each input gets its own window: the video from Utils.MinTime for Utils.TotalTime,
			// the audio from Utils.AudioStartTime for Utils.AudioTotalTime. The maps take the
			// first video stream of input 0 and the first audio stream of input 1, and any other
			// tracks are dropped. The video is copied, the audio is encoded to AAC, and the last
			// -t caps the output at the video's length.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-ss", "" + Utils.MinTime,
					"-t", "" + Utils.TotalTime,
					"-i", path,
					"-ss", "" + Utils.AudioStartTime,
					"-t", "" + Utils.AudioTotalTime,
					"-i", wpath,
					"-c:v", "copy",
					"-c:a", "aac",
					"-strict", "-2",
					"-map", "0:v:0", "-map", "1:a:0",
					"-t", "" + Utils.TotalTime,
					outPath
			};


			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);

			Process process = builder.start();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			Log.v("", "***Starting FFMPEG***");

			String line;

			while ((line = reader.readLine()) != null) {

				Log.d("", "***" + line + "***");
			}

			Log.d("Stop", "After While");

		} catch (IOException e) {

			Log.v("", "Catch memory");

			e.printStackTrace();
		}

	}

	public static void videoTOchangeformat(String path, String outPath) {

		try {

			// The whole file is re-encoded with libx264, and ffmpeg chooses the output container
			// from the extension of outPath.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-i", path,
					"-c:v", "libx264",
					"-preset", "ultrafast",
					outPath
			};

			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);

			Process process = builder.start();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			Log.v("", "***Starting FFMPEG***");

			String line;

			while ((line = reader.readLine()) != null) {

				Log.d("", "***" + line + "***");
			}

			Log.d("Stop", "After While");

		} catch (IOException e) {


			Log.v("", "Catch memory");

			e.printStackTrace();

		}

	}

	public static void videoTOtrim(String path, String outPath) {


		try {

			// Both streams are copied without re-encoding, so the cut is quick but the start point
			// is set by the seek on the input rather than by decoding frames.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-ss", "" + Utils.MinTime,
					"-t", "" + Utils.TotalTime,
					"-i", path,
					"-c", "copy",
					"-strict", "experimental",
					outPath
			};

			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);

			Process process = builder.start();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			Log.v("", "***Starting FFMPEG***");

			String line;

			while ((line = reader.readLine()) != null) {

				Log.d("", "***" + line + "***");
			}

			Log.d("Stop", "After While");

		} catch (IOException e) {


			Log.v("", "Catch memory");

			e.printStackTrace();

		}

	}

	/**
	 * outPath is used as a segment name pattern, so "part%03d.mp4" gives part000.mp4, part001.mp4
	 * and so on.
	 */
	public static void videoTOsplit(String path, int segmentSeconds, String outPath) {

		try {

			// The segment muxer cuts the input into pieces of segmentSeconds seconds. -map 0 keeps every
			// stream, and stream copy means no re-encoding.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-i", path,
					"-f", "segment",
					"-segment_time", "" + segmentSeconds,
					"-c", "copy",
					"-map", "0",
					outPath
			};

			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);

			Process process = builder.start();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			Log.v("", "***Starting FFMPEG***");

			String line;

			while ((line = reader.readLine()) != null) {

				Log.d("", "***" + line + "***");
			}

			Log.d("Stop", "After While");

		} catch (IOException e) {


			Log.v("", "Catch memory");

			e.printStackTrace();
		}

	}


	/**
	 * Frame count read from ffmpeg's summary by decodeimageFROMvideo and used by renameIMAGES as
	 * the highest frame number; it stays 0 until a summary line has been parsed.
	 */
	public static int totalFPSvideo = 0;
	public static void CreateVideoWithMusic(String fpsFrame, String imgpath, String audPath, float totalFps, String outpath) {
		try {
			// -framerate sets how many images are read per second, and -r 2 sets the output frame
			// rate. With fpsFrame "0.5" each image lasts 2 seconds, so 10 images give 20 seconds.
			// -shortest ends the output when the shorter of the image run and the audio ends.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-framerate", fpsFrame,
					"-i", imgpath,
					"-i", audPath,
					"-pix_fmt", "yuv420p",
					"-r", "" + 2,
					"-shortest",
					"-strict", "-2",
					outpath
			};
			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
			Process process = builder.start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			Log.v("", "***Starting FFMPEG***");
			String line;
			while ((line = reader.readLine()) != null) {
				Log.w(""
						, "***" + line + "***");
			}
			Log.w("Stop"
					, "After While");
		} catch (IOException e) {


			Log.v(""
					, "Catch memory");
			e.printStackTrace();
		}
	}


	public static void CreateVideoWithoutMusic(String fpsFrame, String imgpath, String outpath) {
		try {
			// Same image sequence settings as CreateVideoWithMusic without an audio input, so the
			// length depends only on the image count and fpsFrame.
			final String[] command = {
					"/data/data/com.elsalix.videoeditor/ffmpeg",
					"-framerate", fpsFrame,
					"-i", imgpath,
					"-pix_fmt", "yuv420p",
					"-r", "" + 2,
					outpath
			};
			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
			Process process = builder.start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			Log.v("", "***Starting FFMPEG***");
			String line;
			while ((line = reader.readLine()) != null) {
				Log.w(""
						, "***" + line + "***");
			}
			Log.w("Stop"
					, "After While");
		} catch (IOException e) {


			Log.v(""
					, "Catch memory");
			e.printStackTrace();
		}
	}


}
