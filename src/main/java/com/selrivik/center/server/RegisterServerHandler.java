/*
 * A Netty inbound handler that rebuilds a device's text commands from TCP reads, answers
 * registration requests and reports each step to message queues. channelRead appends bytes to a
 * per-channel buffer. channelReadComplete passes everything up to the last "end" marker to
 * handleBusinessMessage and keeps the rest for later reads. getPerData splits the frame into one
 * command per "end". handleCommandLine publishes each raw command. For header hm with command 0 it
 * looks up the chip's assigned server, writes its ip and port back and publishes registered and
 * answer events. If no record is found, it publishes an unregistered event instead.
 */
package com.selrivik.center.server;

import com.alibaba.fastjson.JSONArray;
import com.selrivik.center.producer.Producer;
import com.selrivik.center.service.BizDeviceRegisterService;
import com.selrivik.center.utils.RegexUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.Attribute;
import io.netty.util.AttributeKey;
import io.netty.util.CharsetUtil;
import io.netty.util.ReferenceCountUtil;

import java.net.InetSocketAddress;
import java.text.ParseException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@ChannelHandler.Sharable
@Component
public class RegisterServerHandler extends ChannelInboundHandlerAdapter {
    private static final Logger log = LoggerFactory.getLogger(RegisterServerHandler.class);
    private static final AttributeKey<StringBuilder> ASK_TEXT_KEY = AttributeKey.valueOf("registerServerAskText");
    @Autowired
    private RegexUtil regexUtil;
    @Autowired
    private BizDeviceRegisterService bizDeviceRegisterService;
    @Autowired
    private Producer producer;
    private StringBuilder askTextSb = null;

    public RegisterServerHandler() {
    }

    /**
     * askTextSb is created on first use and belongs to the handler instance, so unlike the
     * ASK_TEXT_KEY buffer it is not separated by channel.
     */
    public void appendClientAsk(String text) {
        if (this.askTextSb == null) {
            this.askTextSb = new StringBuilder();
        }
        this.askTextSb.append(text);
    }

    private StringBuilder getClientAsk(ChannelHandlerContext ctx) {
        Attribute<StringBuilder> attr = ctx.channel().attr(ASK_TEXT_KEY);
        StringBuilder sb = attr.get();
        if (sb == null) {
            sb = new StringBuilder();
            attr.set(sb);
        }
        return sb;
    }

    @Override	//	当读取消息时
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        ByteBuf data = (ByteBuf) msg;
        try {
            String clientAskText = data.toString(CharsetUtil.UTF_8);
            getClientAsk(ctx).append(clientAskText);
        } finally {
            // The text has already been copied into the buffer, so the ByteBuf is released here
            // even if decoding or appending throws.
            ReferenceCountUtil.release(msg);
        }
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        StringBuilder askText = ctx.channel().attr(ASK_TEXT_KEY).get();
        // Nothing is processed until at least one "end" has arrived; partial text stays buffered
        // across read batches.
        if (askText == null || askText.indexOf("end") == -1) {
            return;
        } else {
            InetSocketAddress ipSocket = (InetSocketAddress) ctx.channel().remoteAddress();
            String clientIp = ipSocket.getAddress().getHostAddress();
            log.info("客户端ip地址：{}", clientIp);
            // What follows the last "end" is the start of the next command: it stays for the next read.
            int complete = askText.lastIndexOf("end") + 3;
            // Example: buffer "hm+A1+0+endhm+B2" has its last "end" at index 8, so complete is 11.
            // "hm+A1+0+end" is handled and "hm+B2" remains.
            handleBusinessMessage(askText.substring(0, complete), ctx, clientIp);
            askText.delete(0, complete);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        if(cause.getMessage() != null && cause.getMessage().indexOf("Connection reset")!= -1){
            log.info("相关采集器设备正在重启:"+cause.toString());
        }
        // Every exception closes the connection; only messages containing "Connection reset" are
        // logged.
        ctx.close();
    }

    private void handleBusinessMessage(String clientAskText, ChannelHandlerContext ctx, String clientIp) throws ParseException {
        // Line breaks are stripped before counting, so CR/LF between commands does not end up
        // inside the fields.
        clientAskText = clientAskText.replaceAll("\r", "").replaceAll("\n", "");
        System.out.println("服务端开始接收数据 >>" + clientAskText);
        int countPlus = this.regexUtil.countPlus(clientAskText);
        // When countPlus returns fewer than 4, the whole frame is dropped and none of its commands
        // is handled.
        if (countPlus < 4) {
            System.out.println("当前数据为不完整数据，故丢弃.>>" + clientAskText);
        } else {
            JSONArray askJa = getPerData(clientAskText);
            for (int i = 0; i < askJa.size(); i++) {
                String askText = askJa.getString(i);
                handleCommandLine(askText, ctx, clientIp);
            }
        }
    }

    private void handleCommandLine(String askText, ChannelHandlerContext ctx, String clientIp) throws ParseException {
        // Example: "hm+A1+0+end" splits into hm, A1, 0 and end. Fewer than three fields leaves no
        // command position to read.
        String[] dataArray = askText.split("\\+");
        if (dataArray.length < 3) {
            System.out.println("当前数据为不完整数据，故丢弃.>>" + askText);
            return;
        }
        String cmdHeader = dataArray[0];
        String idCode = dataArray[1];
        String cmd = dataArray[2];
        //将原生数据发送给设备原始数据队列
        this.producer.sendAskCmdRawData(askText);
        // The raw line has already been published at this point, so lines with a wrong header or
        // command still reach the raw-data queue.
        if (cmdHeader.trim().equalsIgnoreCase("hm")) {
            if (cmd.trim().equalsIgnoreCase("0")) {
                System.out.println("==>命令0");
                //获取当前设备归属服务器以及服务器的ip和端口号
                Map resultMap = this.bizDeviceRegisterService.getServerAndIpByChipId(idCode);
                System.out.println("获取服务器IP>>" + resultMap);
                // An empty map means the chip has no registration. A non-empty one must carry ip
                // and port, plus the entries that Producer reads.
                if (resultMap.size() > 0) {
                    //发送已注册消息
                    producer.sendDeviceRegistered(idCode, resultMap, askText, clientIp);
                    String ip = resultMap.get("ip").toString();
                    String port = resultMap.get("port").toString();
                    // The reply uses the same + separators and end marker as incoming commands:
                    // hm+0+0+<ip>+<port>+8+end.
                    String answer = "hm" + "+" + "0" + "+" + "0" + "+" + ip + "+" + port + "+" + "8" + "+" + "end";
                    log.info(">>命令0设备编码-应答数据>>" + answer);
                    ctx.writeAndFlush(Unpooled.copiedBuffer(answer.getBytes()));
                    //发送应答消息
                    producer.sendDeviceAnswer(idCode, resultMap, answer);
                } else {
                    //发送未注册消息
                    producer.sendDeviceUnregistered(idCode, askText);
                }
            } else {
                System.out.println("==>非法命令");
                log.error(">>当前数据为非法数据>>" + askText);
            }
        } else {
            System.out.println("==>非法命令");
            log.error("##当前请求数据为非法数据>>" + askText);
        }
    }

    /**
     * 判断耳标号是否为全f或全0
     *
     * @param earmark
     * @return
     */
    public boolean checkValidEarmark(String earmark) {
        // Returns true only when the trimmed value, ignoring case, is sixteen f characters or
        // sixteen zeros. Any other value, including other lengths, gives false.
        if (!earmark.trim().equalsIgnoreCase("ffffffffffffffff") && !earmark.trim().equalsIgnoreCase("0000000000000000")) {
            return false;
        }
        return true;
    }

    public JSONArray getPerData(String text) {
        String key = "end";

        Pattern pattern = Pattern.compile(key);
        Matcher matcher = pattern.matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        JSONArray dataJa = new JSONArray();
        // Any literal "end" counts, even one inside a field. With one match the whole text is one
        // element, trailing characters included, and with no match the array is empty. Otherwise
        // each element runs through the next end and text after the last one is dropped. Example:
        // "a+endb+end" yields "a+end" and "b+end".
        if (count == 1) {
            dataJa.add(text);
        } else {
            for (int i = 0; i < count; i++) {
                int p1 = text.indexOf("end");
                dataJa.add(text.substring(0, p1 + 3));
                text = text.substring(p1 + 3, text.length());
            }
        }
        return dataJa;
    }
}
