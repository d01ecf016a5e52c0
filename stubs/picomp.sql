-- Stand-in for the PI server's SQL tables: picomp and PI's date(), which reads a time string.
create table picomp (tag varchar(80), time timestamp, value real);
create function date(varchar) returns timestamp as 'select $1::timestamp' language sql;
