package com.example.new_daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jiuyuan.entity.Dingdan_zhuangtai_info;
import com.jiuyuan.entity.Zhao_siji_info;
import com.jiuyuan.webutil.Webservice;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

public class WebserviceTest {
	@Test
	public void asksTheServerAndGivesNullWhenItIsDown() throws Exception {
		HttpServer server = Huanjing.start(Paths.get("stubs/shuju.txt"));
		List<Dingdan_zhuangtai_info> states = Webservice.Siji_state("1001");
		assertEquals(2, states.size());
		assertEquals("到达预约地点", states.get(1).getState());
		assertEquals("10:20", states.get(1).getShijian());
		assertEquals(0, Webservice.Siji_state("404").size());

		List<Zhao_siji_info> drivers = Webservice.zhaodaijia("116.4040", "39.9150");
		assertEquals(3, drivers.size());
		assertEquals("12", drivers.get(0).getSiji_Id());
		assertEquals("2.7745", drivers.get(2).getSiji_juli());

		server.stop(0);
		assertNull(Webservice.Siji_state("1001"));
		assertNull(Webservice.zhaodaijia("116.4040", "39.9150"));
	}
}
