// Stand-in for the FFmpeg filter-graph binding (com.taobao.taopai.media.ff.lavfi); the FFmpeg library is not part of
// this build. The members the tree's exporter calls: it writes the graph description that a filter-graph runner parses.
package com.taobao.taopai.media.ff.lavfi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Collects filters and their links and writes them as an FFmpeg filter-graph description: one
 * "[in]name@instance=args[out]" chain a filter, chains separated by ";", each link a label.
 */
public class AVFilterGraphBuilder {

    private final List<AVFilter> filters = new ArrayList<>();
    private final List<AVFilter[]> links = new ArrayList<>();

    private <T extends AVFilter> T add(T filter) {
        filter.instanceName = filter.name + "@" + filters.size();
        filters.add(filter);
        return filter;
    }

    public AudioBufferSource addAudioSource(int sampleRate, int sampleFormat, long channelLayout, int channelCount) {
        return add(new AudioBufferSource(String.format(Locale.US,
                "sample_rate=%d:sample_fmt=%d:channel_layout=0x%x:channels=%d",
                sampleRate, sampleFormat, channelLayout, channelCount)));
    }

    public AudioMix addAudioMix(int duration) {
        return add(new AudioMix(duration == AudioMix.DURATION_SHORTEST ? "duration=shortest" : "duration=longest"));
    }

    public AudioOutputFormat addAudioOutputFormat(int sampleRate, int sampleFormat, long channelLayout) {
        return add(new AudioOutputFormat(String.format(Locale.US,
                "sample_rates=%d:sample_fmts=%d:channel_layouts=0x%x", sampleRate, sampleFormat, channelLayout)));
    }

    public AudioBufferSink addAudioSink() {
        return add(new AudioBufferSink(null));
    }

    public AudioVolume addAudioVolume(float volume) {
        return add(new AudioVolume(String.format(Locale.US, "volume=%f", volume)));
    }

    public void connect(AVFilter source, AVFilter sink) {
        links.add(new AVFilter[] {source, sink});
    }

    public String getString() {
        StringBuilder sb = new StringBuilder();
        for (AVFilter filter : filters) {
            if (sb.length() > 0) {
                sb.append(";\n");
            }
            for (int i = 0; i < links.size(); i++) {
                if (links.get(i)[1] == filter) {
                    sb.append("[l").append(i).append(']');
                }
            }
            sb.append(filter.instanceName);
            if (filter.args != null) {
                sb.append('=').append(filter.args);
            }
            for (int i = 0; i < links.size(); i++) {
                if (links.get(i)[0] == filter) {
                    sb.append("[l").append(i).append(']');
                }
            }
        }
        return sb.toString();
    }
}
