<?xml version="1.0" encoding="UTF-8"?>
<sn>
  <pId>
    <aa>0</aa><ab>5</ab><ac>2</ac><ad>Skip</ad><ae>Close</ae><af>false</af><ag>false</ag>
    <ah>Image</ah><ai>Image</ai><aj>false</aj><ak>0.5</ak><al>168</al><am>5</am><an>5</an>
    <ao>5</ao><ap>5</ap><aq>Ad by the stand-in</aq><ar>1</ar><as>3</as>
  </pId>
</sn>
